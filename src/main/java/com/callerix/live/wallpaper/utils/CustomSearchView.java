/*
 * Extends the AppCompat SearchView so that its inner text field shows styled autocomplete
 * suggestions from two sources. Construction styles the field and wires three hooks. When the
 * field gets or loses focus while empty, the dropdown is filled with recent searches from
 * SearchRepository. Each non-empty edit fetches remote suggestions over Volley. Picking a row
 * submits it as the query. Both sources fill one shared list in place, so whichever wrote it last
 * decides what the dropdown shows. Clearing the text posts a step that drops focus from the view.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.callerix.live.wallpaper.R;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CustomSearchView extends SearchView implements TextWatcher {
    /**
     * The inner text field, found by its AppCompat id; every listener and adapter in this class
     * attaches to it.
     */
    private SearchView.SearchAutoComplete searchAutoComplete;
    private Context context;
    private String selectedQuery;
    private SearchRepository searchRepository;
    /**
     * Created on the first non-empty edit and reused for all later requests.
     */
    private RequestQueue requestQueue;
    /**
     * Backing list shared by the recent-search adapter and the remote adapter; it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList suggestions = new ArrayList();

    public CustomSearchView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setSearch(ctx);
    }

    public CustomSearchView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        setSearch(ctx);
    }

    /**
     * Called from both constructors after the superclass has built its layout, which is why
     * findViewById can locate the inner field and icons here.
     */
    private void setSearch(Context context) {
        this.context = context;
        searchRepository = new SearchRepository(context);
        searchAutoComplete = findViewById(androidx.appcompat.R.id.search_src_text);
        // Loads the font from the app assets on every construction; createFromAsset throws if the
        // file is not in the assets.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/poppins_regular.ttf");
        searchAutoComplete.setTypeface(typeface);
        searchAutoComplete.setTextColor(getResources().getColor(android.R.color.white));
        searchAutoComplete.setHint(R.string.U0);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.s));
        applyIconTint();
        searchAutoComplete.setLongClickable(false);
        searchAutoComplete.setTextIsSelectable(false);
        // This view is its own TextWatcher, so every change to the field, typed or programmatic,
        // reaches onTextChanged.
        searchAutoComplete.addTextChangedListener(this);
        searchAutoComplete.setOnItemClickListener(this::onSuggestionSelected);

        searchAutoComplete.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs both on gaining and on losing focus, and acts only when the field is empty;
                // it then rebuilds the dropdown from recent searches requested with a limit of 5.
                if (searchAutoComplete.length() == 0) {
                    searchAutoComplete.setTextIsSelectable(false);
                    suggestions.clear();

                    List<String> recentQueries = searchRepository.getRecentSearches(5);
                    if (!recentQueries.isEmpty()) {
                        suggestions.addAll(recentQueries);
                    }

                    // Anonymous adapter that paints each row's text1 background with R.color.v;
                    // rows from R.layout.U0 have to yield a TextView with id android.R.id.text1
                    // for that call to work.
                    ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.U0, suggestions) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView textView = view.findViewById(android.R.id.text1);
                            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.v));
                            return view;
                        }
                    };

                    searchAutoComplete.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Tints the search and close icons; each lookup is null-checked, so a layout missing either id
     * leaves that icon untinted.
     */
    private void applyIconTint() {
        ImageView mSearchButton = findViewById(androidx.appcompat.R.id.search_button);
        if (mSearchButton != null) {
            mSearchButton.setColorFilter(ContextCompat.getColor(context, R.color.z));
        }

        ImageView clearButton = findViewById(androidx.appcompat.R.id.search_close_btn);
        if (clearButton != null) {
            clearButton.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
        }
    }

    /**
     * Detaches the watcher while setQuery writes the chosen text, so that write does not start
     * another suggestion request; passing true makes setQuery also submit the query.
     */
    private void onSuggestionSelected(AdapterView parent, View view, int position, long id) {
        selectedQuery = (String) parent.getItemAtPosition(position);
        searchAutoComplete.removeTextChangedListener(this);
        setQuery(selectedQuery, true);
        searchAutoComplete.clearFocus();
        searchAutoComplete.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Each non-empty change, so every keystroke, enqueues a new request; earlier requests stay
        // queued, and whichever response arrives last sets the dropdown.
        if (s != null && !TextUtils.isEmpty(s)) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
            // The text is URI-encoded, e.g. "red car" is sent as red%20car.
            String url = "https://suggestqueries.google.com/complete/search?client=firefox&q=" + Uri.encode(s.toString());
            JsonArrayRequest request = new JsonArrayRequest(
                    url,
                    this::populateSuggestions,
                    CustomSearchView::logVolleyError
            );
            requestQueue.add(request);
        } else {
            // Empty text hands resetFocus to post, so it runs later on the view's message queue
            // rather than inside the watcher callback.
            post(this::resetFocus);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    /**
     * Expects an array whose index 1 is itself an array of strings, e.g. ["cat", ["cat", "cats"]]
     * gives two rows. If reading index 1 fails, the list is untouched; a failure while reading
     * entries leaves it partly filled, and in both cases no new adapter is set.
     */
    private void populateSuggestions(JSONArray response) {
        try {
            JSONArray jsonArray = response.getJSONArray(1);
            suggestions.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                suggestions.add(jsonArray.getString(i));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.V0, suggestions);
            searchAutoComplete.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logVolleyError(VolleyError error) {
        error.printStackTrace();
    }

    /**
     * Makes the search view itself unfocusable before clearing focus; nothing in this class sets
     * it focusable again.
     */
    private void resetFocus() {
        setFocusable(false);
        clearFocus();
    }
}
