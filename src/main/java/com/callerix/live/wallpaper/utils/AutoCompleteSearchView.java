/*
 * Adds suggestions to the AppCompat search box, drawn from a category list fetched from the
 * server. On construction it finds the hosting Activity from the Context, sends the category
 * request and keeps the names whose status is 0 in categoryNames. Each non-empty text change
 * installs a new ArrayAdapter over that shared list into the inner text field. Picking a
 * suggestion starts SearchImageActivity with the chosen name and, when a category has that name,
 * its search key and id.
 */
package com.callerix.live.wallpaper.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;

import com.callerix.live.wallpaper.imagesearch.SearchImageActivity;
import com.callerix.live.wallpaper.model.SimpleWallpaperCategory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCompleteSearchView extends SearchView implements TextWatcher {

    /**
     * Full category objects from the last successful response; null until that response arrives.
     */
    List categories;
    /**
     * Suggestion names; every adapter is given this same list object, so refilling it after a
     * response changes what adapters built later show.
     */
    ArrayList categoryNames = new ArrayList();
    /**
     * The text field inside SearchView, looked up by the AppCompat id search_src_text.
     */
    private SearchAutoComplete autoCompleteView;
    private Context context;
    private String query;
    /**
     * Host Activity, found by unwrapping the Context; used to build and start the search intent.
     */
    private Activity activity;

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSearch(context);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSearch(context);
    }

    /**
     * Shared by both constructors; the context is stored before getCategoryList runs because the
     * Activity lookup and the network request both need it.
     */
    private void setSearch(Context context) {
        this.context = context;
        getCategoryList();
        autoCompleteView = findViewById(R.id.search_src_text);
        autoCompleteView.addTextChangedListener(this);
        autoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is a name string, since the adapter is built over
                // categoryNames.
                query = (String) parent.getItemAtPosition(position);
                autoCompleteView.removeTextChangedListener(AutoCompleteSearchView.this);
                autoCompleteView.addTextChangedListener(AutoCompleteSearchView.this);
                Intent intent = new Intent(activity, SearchImageActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                // Every category is scanned; with duplicate names the last match's key and id win,
                // because later putExtra calls overwrite earlier ones.
                for (int i = 0; i < categories.size(); i++) {
                    if (((SimpleWallpaperCategory) categories.get(i)).getName().equals(query)) {
                        intent.putExtra("search_key", ((SimpleWallpaperCategory) categories.get(i)).getSearchKey());
                        intent.putExtra("categorylist_id", ((SimpleWallpaperCategory) categories.get(i)).getId());
                    }
                }
                // Set on every launch, whether or not a category matched.
                intent.putExtra("is_fmc", true);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty input leaves the current adapter in place.
        if (s != null && !TextUtils.isEmpty(s)) {
            // Built from categoryNames as it stands now; before the response arrives the list is
            // empty and no suggestions show.
            ArrayAdapter aAdapter = new ArrayAdapter(context, com.callerix.live.wallpaper.R.layout.autocomplete_item, categoryNames);
            autoCompleteView.setAdapter(aAdapter);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Walks ContextWrapper base contexts until one is an Activity, so a themed wrapper around an
     * Activity yields that Activity; returns null for null input or a chain with no Activity, such
     * as an application context.
     */
    public static Activity findActivity(Context context) {

        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * The Activity is resolved only while it is still null. Sends the stored language name,
     * "English" by default, to api/4k-category/list under the stored app domain.
     */
    public void getCategoryList() {

        if (activity == null) {
            activity = findActivity(context);
        }
        Map params = new HashMap<>();
        params.put("language_name", SharePrefUtils.getString(Constants.languageNameKey, "English"));
        VolleyService volleyService = VolleyService.getInstance(context);
        volleyService.sendRequest(activity,
                1,
                SharePrefUtils.getString(Constants.appDomainKey, ""),
                "api/4k-category/list",
                params,
                new VolleyService.VolleyResponse() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        super.onSuccess(response, msg);
                        // The response is parsed by Gson as a JSON array of categories.
                        SimpleWallpaperCategory[] cat = new Gson().fromJson(response, SimpleWallpaperCategory[].class);
                        categories = Arrays.asList(cat);
                        // Cleared before refilling so repeated calls do not duplicate names.
                        categoryNames.clear();
                        List cat_names = new ArrayList();
                        for (int i = 0; i < categories.size(); i++) {
                            // Only status 0 categories become suggestions, while the click handler
                            // searches the full categories list.
                            if (((SimpleWallpaperCategory) categories.get(i)).getStatus() == 0) {
                                cat_names.add(((SimpleWallpaperCategory) categories.get(i)).getName());
                            }
                        }
                        if (cat_names.size() > 0) {
                            categoryNames.addAll(cat_names);
                        }

                    }

                    @Override
                    public void onFailure(String errorMessage, String msg) {
                        super.onFailure(errorMessage, msg);
                    }
                });
    }
}
