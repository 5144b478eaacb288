/*
 * Shows a three-column grid of wallpaper categories parsed from a JSON array in the launching
 * intent, and may insert one full-width ad placeholder before the thirteenth category. Categories
 * whose id is 1250 are also saved as JSON in shared preferences. Tapping a category stores it in
 * selectedCategory and shows an interstitial, and the ad's callback then runs onInterAdClose,
 * which opens SearchImageActivity for that category. A search view wired to SearchImageActivity, a
 * banner ad, and scroll and back handlers that drop search focus and hide the keyboard make up the
 * rest of the screen.
 */
package com.callerix.live.wallpaper.activity;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.adapters.WallpaperCategoryAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivityWallpaperCategaryBinding;
import com.callerix.live.wallpaper.imagesearch.SearchImageActivity;
import com.callerix.live.wallpaper.model.SimpleWallpaperCategory;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.OnListFragmentInteractionListener;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class WallpaperCategoryActivity extends BaseActivity implements OnListFragmentInteractionListener {

    /**
     * Written in onListFragmentInteraction just before the interstitial is requested and read in
     * onInterAdClose, so the ad callback depends on a category having been picked first.
     */
    SimpleWallpaperCategory selectedCategory;
    // Holds categories plus placeholder objects for native ad slots
    private List<Object> items = new ArrayList<>();
    /**
     * Raw JSON array taken from the "categoryList" extra, which getCategoryList parses into
     * SimpleWallpaperCategory objects.
     */
    String categoryJson;
    /**
     * Assigned in getCategoryList after the span lookup that reads it is built; the lookup is only
     * queried at layout time, after setAdapter has attached it.
     */
    private WallpaperCategoryAdapter adapter;

    ActivityWallpaperCategaryBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWallpaperCategaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupSearchView();

        // The shimmer layout is made visible when the banner loads and set to GONE when loading
        // fails, so a failed banner takes up no space.
        AdsManager.showBannerAd(WallpaperCategoryActivity.this, binding.linearLayout, binding.shimmerLayout.shimmerLayout, SetAdData.SHOW_BANNER_WALLPAPER_CATEGORY_LIST_SCREEN,
                AppDataUtils.CustomBannerAdSize.BANNER, new AppDataUtils.BannerAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        binding.shimmerLayout.shimmerLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailed() {
                        binding.shimmerLayout.shimmerLayout.setVisibility(View.GONE);
                    }
                });

        // Clears search focus and hides the keyboard before finishing, so the soft keyboard is not
        // left open once this screen closes.
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.searchView.clearFocus();
                CommonUtils.hideKeyboard(WallpaperCategoryActivity.this, binding.getRoot());
                finish();
            }
        });

        binding.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement, however small, drops search focus and hides the keyboard,
                // so it does not cover the grid while browsing.
                binding.searchView.clearFocus();
                InputMethodManager imm = (InputMethodManager) recyclerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        });

        // The category JSON is read and the grid built only when a launching intent is present.
        if (getIntent() != null) {
            categoryJson = getIntent().getStringExtra("categoryList");
            getCategoryList();
        }
    }

    /**
     * Runs as the interstitial callback; unlike onSimpleWallpaperCategoryListFragmentInteraction,
     * it sends the category's search key and original category id rather than its name and id.
     */
    void onInterAdClose() {
        Intent intent = new Intent(WallpaperCategoryActivity.this, SearchImageActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, selectedCategory.getName());
        intent.putExtra("search_key", selectedCategory.getSearchKey());
        intent.putExtra("categorylist_id", selectedCategory.getOrgCategoryId());
        intent.putExtra("is_fmc", true);
        startActivity(intent);
    }

    public void getCategoryList() {

        // Parsing below runs synchronously, so the progress bar is hidden straight away.
        binding.progressBar.setVisibility(View.GONE);
        // Gson yields an array that Arrays.asList wraps as a fixed-size list; items is cleared
        // first so calling this again does not duplicate entries.
        List<SimpleWallpaperCategory> catList = Arrays.asList(new Gson().fromJson(categoryJson, SimpleWallpaperCategory[].class));
        items.clear();



        // Keeps only categories with id 1250; the list is stored only when one matches, so an
        // empty result leaves any earlier stored list untouched.
        List<SimpleWallpaperCategory> filteredList = (List<SimpleWallpaperCategory>) catList.stream()
                .filter(WallpaperCategoryActivity::isSpecialCategory)
                .collect(Collectors.toList());

        if (!filteredList.isEmpty()) {
            String filteredListJson = new Gson().toJson(filteredList);
            SharePrefUtils.putString(Constants.SPECIAL_CATEGORY_LIST, filteredListJson);
        }


        if (!catList.isEmpty()) {
            // A placeholder Object is added just before index 12. With 20 categories, items holds
            // 21 entries: 12 categories, the placeholder, then 8 categories. A list of 12 or fewer
            // categories gets no placeholder.
            if (!AdsManager.isAdsEnabled() && AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_NATIVE_WALLPAPER_LIST)) {
                for (int i = 0; i < catList.size(); i++) {
                    if (i == 12) {
                        items.add(new Object());
                    }
                    items.add(catList.get(i));
                }
            } else {
                items.addAll(catList);
            }

            // Each category takes one of three spans, so the 12 categories before the placeholder
            // fill four full rows and the placeholder gets a row of its own.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
            linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Ad items span the full row
                    if (adapter.getItemViewType(i) == 3) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            // The activity is passed both as context and as the click listener that receives
            // onListFragmentInteraction.
            adapter = new WallpaperCategoryAdapter(this, items, false, this);
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            binding.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Matches a category by its id alone; name and other fields are ignored.
     */
    private static boolean isSpecialCategory(SimpleWallpaperCategory cata) {
        return cata.getId() == 1250;
    }

    @Override
    public void onListFragmentInteraction(SimpleWallpaperCategory cat) {
        // Stored before the interstitial so onInterAdClose can build its search intent from it.
        selectedCategory = cat;
        binding.searchView.clearFocus();
        CommonUtils.hideKeyboard(this, binding.getRoot());
        AdsManager.showInterstitialAd(this, SetAdData.SHOW_INTER_WALLPAPER_CATEGORY_CLICK,()-> onInterAdClose());
    }

    /**
     * Opens the search screen directly with no interstitial, using the name as both query and
     * search key and the plain id as categorylist_id.
     */
    public void onSimpleWallpaperCategoryListFragmentInteraction(SimpleWallpaperCategory item) {
        binding.searchView.clearFocus();
        CommonUtils.hideKeyboard(this, binding.getRoot());
        Intent intent = new Intent(this, SearchImageActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, item.getName());
        intent.putExtra("search_key", item.getName());
        intent.putExtra("categorylist_id", item.getId());
        intent.putExtra("is_fmc", true);
        startActivity(intent);
    }


    private void setupSearchView() {
        // Keeps the field from taking focus by itself when the screen opens.
        binding.searchView.setFocusable(false);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        binding.searchView.setIconifiedByDefault(false);
        // Searchable info comes from SearchImageActivity, so submitted queries are sent there by
        // the system search framework.
        binding.searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchImageActivity.class)));
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                binding.searchView.setFocusable(false);
                binding.searchView.clearFocus();
                // Returning false lets SearchView carry out its default submit, which launches
                // that search.
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

    }
}
