/*
 * Shows a three-column grid of wallpapers from a paged server search for the intent's query, and
 * gates each tap behind direct opening, a rate dialog, a premium dialog or an interstitial before
 * the wallpaper viewer opens. onCreate reads the query, sets up the search box and back handling,
 * then clears the static result list and builds a fresh adapter before scheduling the first fetch.
 * Each response appends wallpapers and ends the list with a loading row, which the next page's
 * response removes. The pagination listener drives later pages through currentPage, isLoadingMore
 * and isLastPage.
 */
package com.callerix.live.wallpaper.imagesearch;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.BaseActivity;
import com.callerix.live.wallpaper.activity.SimpleWallpaperViewActivity;
import com.callerix.live.wallpaper.adapters.WallpaperAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivitySearchBinding;
import com.callerix.live.wallpaper.model.TrendingWallpaper;
import com.callerix.live.wallpaper.model.Wallpaper;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.ConnectivityReceiver;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.OnWallpaperClick;
import com.callerix.live.wallpaper.utils.SearchRepository;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.VolleyService;
import com.callerix.live.wallpaper.views.PaginationScrollListener;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchImageActivity extends BaseActivity implements OnWallpaperClick {

    /**
     * Static list shared by the adapter, the pagination code and the click handlers. It holds
     * Wallpaper items, may hold one plain Object at index 0, and may end in an empty Wallpaper
     * used as a loading row, so readers check instanceof before casting. Being static, it outlives
     * any one activity instance, which is why resetResults clears it before each search.
     */
    public static ArrayList searchResults = new ArrayList();
    WallpaperAdapter adapter;
    Activity activity;
    ActivitySearchBinding binding;
    /**
     * Cleared by setupRecycler and set by the first successful response, so the progress spinner
     * in fetchSearchPage only appears before anything has loaded.
     */
    boolean firstPageLoaded = false;
    /**
     * One-based page number sent as the "page" parameter; reset to 1 for each new search and
     * incremented before each later fetch.
     */
    int currentPage = 1;
    /**
     * Reported to the pagination listener as isLoading, so it blocks further page requests until a
     * later page's response clears it.
     */
    boolean isLoadingMore = false;
    /**
     * Set once a response holds no wallpapers; the pagination listener then stops asking for
     * pages.
     */
    boolean isLastPage = false;
    /**
     * One debounce timestamp in milliseconds, shared by flyToOverView and showPremiumDialog; a
     * call within 1000 ms of the last accepted call to either one is ignored.
     */
    private long lastClickTime = 0;
    private SearchRepository searchRepository;
    private String query;
    private String wallpaperUrl;
    /**
     * A value of 1 makes onInterAdClose finish the activity instead of opening an overview; the
     * value is reset to 0 when it is consumed.
     */
    int finishOnAdClose = 0;
    int overviewPosition = 0;
    /**
     * Last wallpaper passed to getWallpaperItem, kept so onActivityResult can open it after the
     * store page returns.
     */
    Wallpaper selectedWallpaper;
    /**
     * Sent as "per_page"; with 30 per page, page 2 asks for items 31 to 60 of the result set.
     */
    private int pageSize = 30;

    /**
     * Static bridge that the premium dialog callbacks use to run the interstitial-then-open path
     * on a given instance.
     */
    static void openWallpaperFromDialog(SearchImageActivity activity, Wallpaper wallpaper) {
        activity.showAdThenOpen(wallpaper);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The banner goes into emptyState, with the shimmer as its loading view; onResume later
        // shows or hides both according to AdsManager.isAdsEnabled().
        AdsManager.showBannerAd(this, binding.emptyState, binding.shimmerLayout.shimmerLayout, SetAdData.SHOW_BANNER_WALLPAPER_SEARCH, AppDataUtils.CustomBannerAdSize.BANNER, null);

        activity = this;
        // Order matters here: setupRecycler, reached through resetResults, passes query to the
        // adapter and uses searchRepository to save searches, so both must be set first.
        initQueryAndRepository();
        setupSearchView();
        resetResults(getIntent());
        setupBackNavigation();
    }

    private void initQueryAndRepository() {
        if (getIntent() != null) {
            query = getIntent().getStringExtra("query");
        }
        searchRepository = new SearchRepository(this);
    }

    private void setupBackNavigation() {
        // Back clears the search focus and hides the keyboard, then sets finishOnAdClose so that
        // onInterAdClose finishes the activity rather than opening an overview.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                binding.searchView.clearFocus();

                CommonUtils.hideKeyboard(SearchImageActivity.this, binding.getRoot());
                finishOnAdClose = 1;
                onInterAdClose();
            }
        });
        // Routes the toolbar button through the dispatcher so it runs the same callback as the
        // system back gesture.
        binding.backButton.setOnClickListener(view -> {
            SearchImageActivity.this.getOnBackPressedDispatcher().onBackPressed();
        });
    }

    /**
     * Empties the shared static list so a new search does not show the previous results before the
     * new adapter is built over it.
     */
    private void resetResults(Intent intent) {
        if (searchResults != null) {
            searchResults.clear();
        }
        setupRecycler(intent);
    }

    private void setupSearchView() {
        binding.searchView.setFocusable(false);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        binding.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        binding.searchView.setIconifiedByDefault(false);
        setupQueryListener();
    }

    private void setupQueryListener() {
        binding.searchView.setFocusable(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        binding.searchView.setIconifiedByDefault(false);
        binding.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Both callbacks return false, so SearchView still runs its default submit action. With
        // searchable info set, that default sends an ACTION_SEARCH intent, which reaches
        // onNewIntent when it targets this activity.
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                binding.searchView.setFocusable(false);
                binding.searchView.clearFocus();
                return false;
            }
        });
    }

    /**
     * The viewer opens from the interstitial's completion callback, so the wallpaper opens after
     * the ad flow for this placement ends.
     */
    private void showAdThenOpen(Wallpaper wallpaper) {
        AdsManager.showInterstitialAd(this, SetAdData.SHOW_INTER_SEARCHED_WALLPAPER_CLICK, () -> SearchImageActivity.this.openWallpaperDirect(wallpaper));
    }

    private void openWallpaperDirect(Wallpaper wallpaper) {
        openWallpaperViewer(wallpaper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        resetResults(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row, for example to reflect premium flags set on the shared list while
        // this screen was in the background.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // When isAdsEnabled() is true, the banner area and its shimmer are hidden; otherwise they
        // are shown. The same flag elsewhere selects direct opening and skips premium marking.
        if (AdsManager.isAdsEnabled()) {
            binding.emptyState.setVisibility(View.GONE);
            binding.shimmerLayout.shimmerLayout.setVisibility(View.GONE);
        } else {
            binding.emptyState.setVisibility(View.VISIBLE);
            binding.shimmerLayout.shimmerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The empty Wallpaper must stay the final element, because removeLoadingItem always drops the
     * last index. Adding it after page 1 makes the list size 31.
     */
    void addLoadingItem() {
        adapter.showLoading();
        searchResults.add(new Wallpaper());
        adapter.notifyItemInserted(searchResults.size() - 1);
    }

    /**
     * After a back press, finishOnAdClose is 1, so this finishes the activity; otherwise it tries
     * to open the overview at overviewPosition.
     */
    void onInterAdClose() {
        if (finishOnAdClose == 1) {
            finishOnAdClose = 0;
            finish();
        } else {
            flyToOverviewAt(overviewPosition);
        }
    }

    void setupRecycler(Intent intent) {
        // When offline this returns at once: no adapter is built, no fetch is scheduled and the
        // paging flags keep their old values.
        if (!ConnectivityReceiver.isConnected()) return;

        // Three columns; the span lookup below gives view types 2 and 3 all three spans, so those
        // rows fill the whole width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        binding.resultsList.setLayoutManager(gridLayoutManager);

        firstPageLoaded = false;
        isLoadingMore = false;
        isLastPage = false;
        currentPage = 1;

        adapter = new WallpaperAdapter(activity, searchResults, query, false, binding.searchView, this);
        binding.resultsList.setAdapter(adapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 0 || position >= adapter.getItemCount()) return 1; // safety guard
                // View types 2 and 3 take the full row
                return (adapter.getItemViewType(position) == 3
                        || adapter.getItemViewType(position) == 2)
                        ? 3 : 1;
            }
        });

        // Keeps up to 100 off-screen item views cached instead of rebinding them when they scroll
        // back into view.
        binding.resultsList.setItemViewCacheSize(100);
        // Both hooks hide the soft keyboard, on every scroll step and on every scroll-state
        // change; the state hook also drops focus from the search box.
        binding.resultsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                InputMethodManager imm =
                        (InputMethodManager) recyclerView.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                binding.searchView.clearFocus();
                InputMethodManager imm =
                        (InputMethodManager) recyclerView.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        });
        // When the listener asks for more, isLoadingMore is set at once so repeated triggers are
        // ignored, and currentPage is incremented before the fetch. For example, after page 1
        // loads, a scroll sets currentPage to 2 and requests page=2 one second later.
        binding.resultsList.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoadingMore;
            }

            @Override
            protected void loadMoreItems() {
                isLoadingMore = true;
                currentPage++;
                new Handler().postDelayed(() -> loadNextPage(), 1000);
            }

            private void loadNextPage() {
                fetchSearchPage(currentPage);
            }
        });

        // Only ACTION_SEARCH intents replace the query and save it through searchRepository; other
        // intents keep the query read in initQueryAndRepository.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra("query");
            binding.searchView.setQuery(query, false);
            searchRepository.saveSearch(query);
        }
        // The first fetch runs 500 ms later on this thread's looper, using currentPage, which was
        // just reset to 1.
        new Handler().postDelayed(() -> loadCurrentPage(), 500);
    }

    private void loadCurrentPage() {
        fetchSearchPage(currentPage);
    }

    /**
     * Builds the query, page, per_page and cache parameters and sends them to the search endpoint
     * under the stored app domain. The response callbacks update the list and the paging flags.
     * Exceptions thrown while building or sending the request are logged and swallowed.
     */
    void fetchSearchPage(int page) {
        try {
            // The spinner only appears before the first page has loaded and while the list is
            // empty, so later pages rely on the loading row instead.
            if (!firstPageLoaded && searchResults != null && searchResults.isEmpty()) {
                binding.progressBar4.setVisibility(View.VISIBLE);
                binding.noResultsLayout.setVisibility(View.GONE);
            }

            Map<String, String> params = new HashMap<>();
            params.put("search", query);
            params.put("page", String.valueOf(page));
            params.put("per_page", String.valueOf(pageSize));
            params.put("is_cache_enable", String.valueOf(1));

            VolleyService.getInstance(SearchImageActivity.this)
                    .sendRequest(activity, 1,
                            SharePrefUtils.getString(Constants.appDomainKey, ""),
                            "api/search-4k-wallpapers",
                            params, new VolleyService.VolleyResponse() {
                                @Override
                                public void onFailure(String error, String message) {
                                    // A failure hides the spinner and shows the no-results view.
                                    // It does not clear isLoadingMore, so after a failed later
                                    // page the listener keeps reporting a load in progress.
                                    binding.progressBar4.setVisibility(View.GONE);
                                    binding.noResultsLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onSuccess(String jsonArrData, String jsonStringData) {
                                    // Only the first success hides the spinner; the no-results
                                    // view it shows here is hidden again below when the list is
                                    // not empty.
                                    if (!firstPageLoaded) {
                                        binding.progressBar4.setVisibility(View.GONE);
                                        binding.noResultsLayout.setVisibility(View.VISIBLE);
                                        firstPageLoaded = true;
                                    }
                                    try {
                                        // The data string is parsed as a JSON array and mapped to
                                        // Wallpaper objects by Gson. A JSONException is logged,
                                        // and the list and flags stay as they were.
                                        JSONArray responseArray = new JSONArray(jsonArrData);
                                        List<Wallpaper> wallpaperList = Arrays.asList(
                                                new Gson().fromJson(responseArray.toString(), Wallpaper[].class)
                                        );

                                        // For pages after the first, the loading row added after
                                        // the previous page is removed before new items are
                                        // appended. isLoadingMore is also cleared so the listener
                                        // may request the next page.
                                        if (page > 1 && !searchResults.isEmpty()) {
                                            removeLoadingItem();
                                            isLoadingMore = false;
                                        }

                                        searchResults.addAll(wallpaperList);

                                        if (searchResults.isEmpty()) {
                                            binding.noResultsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            binding.noResultsLayout.setVisibility(View.GONE);
                                        }

                                        // When ads are disabled, one random wallpaper in each
                                        // block of n is marked premium, where n is the stored
                                        // count and defaults to 5. Only indices of the page just
                                        // added are visited. For each index i, the block is
                                        // floor(i/n)*n through that value plus n-1, and a pick
                                        // happens only when i is the block's last index. For
                                        // example, with n=5 and 30 new items at indices 30–59,
                                        // i=34 picks from 30–34, and so on, giving six picks in
                                        // all.
                                        runOnUiThread(() -> {
                                            if (adapter != null) {
                                                // Mark one random wallpaper in each block of the new page as premium
                                                if (!AdsManager.isAdsEnabled()) {
                                                    int preRandomWallpaper = SharePrefUtils.getInt("premium_wallpaper_between_count", 5);
                                                    Log.e("preRandom", "ff: " + preRandomWallpaper);
                                                    // Marking is skipped when n is zero or negative, or
                                                    // when n is not smaller than the list size, so short
                                                    // lists get no premium items.
                                                    if (preRandomWallpaper > 0 && preRandomWallpaper < searchResults.size()) {
                                                        for (int i = searchResults.size() - wallpaperList.size(); i < searchResults.size(); i++) {
                                                            int startRange = (i / preRandomWallpaper) * preRandomWallpaper;
                                                            int endRange = startRange + preRandomWallpaper - 1;

                                                            if (i >= startRange && i <= endRange && i == endRange) {
                                                                int randomIndex = getRandomNumber(startRange, endRange);
                                                                Log.e("preRandom", "onVolleySuccess: " + randomIndex);
                                                                if (randomIndex < searchResults.size()
                                                                        && searchResults.get(randomIndex) instanceof Wallpaper) {
                                                                    ((Wallpaper) searchResults.get(randomIndex)).setPremium(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        });
                                        // At most one placeholder Object is ever inserted: it goes
                                        // in only when index 0 holds a Wallpaper, and after that
                                        // index 0 holds the Object, so later pages skip it.
                                        if (!AdsManager.isAdsEnabled()) {
                                            if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_NATIVE_SEARCH_WALLPAPER_LIST)) {
                                                // Placeholder for the native ad at the top of the list
                                                for (int i = 0; i < searchResults.size(); i++) {
                                                    if (i == 0 && searchResults.get(i) instanceof Wallpaper) {
                                                        searchResults.add(i, new Object());
                                                    }
                                                }
                                            }
                                        }

                                        // A non-empty page adds a trailing loading row for the
                                        // next page to remove. An empty page marks the search
                                        // finished, and the loading row from the previous page has
                                        // already been removed above.
                                        if (!wallpaperList.isEmpty()) {
                                            addLoadingItem();
                                        } else {
                                            isLastPage = true;
                                        }

                                    } catch (JSONException e) {
                                        LogUtils.logError("", "");
                                    }
                                }
                            });

        } catch (Exception e) {
            LogUtils.logError("", "");
        }
    }


    /**
     * Returns a value in the inclusive range: getRandomNumber(5, 9) calls nextInt(5), which gives
     * 0–4, then adds 5 to give 5–9. A new Random is created on each call.
     */
    public static int getRandomNumber(int startRange, int endRange) {
        Random rand = new Random();
        return rand.nextInt(endRange - startRange + 1) + startRange;
    }

    /**
     * hideLoading runs whenever the list is not empty, but the last element is removed only when
     * it is non-null. The loading row is an empty Wallpaper, so it passes that check.
     */
    void removeLoadingItem() {
        if (searchResults != null && !searchResults.isEmpty()) {
            adapter.hideLoading();
            int size = searchResults.size();
            int lastIndex = size - 1;
            if (lastIndex >= 0 && searchResults.get(lastIndex) != null) {
                searchResults.remove(lastIndex);
                adapter.notifyItemRemoved(lastIndex);
            }
        }
    }

    void flyToOverviewAt(int position) {
        flyToOverView(position);
    }

    private void openWallpaperViewer(Wallpaper wallpaper) {
        String titleUrl;
        if (wallpaper.getImage().contains("https://")) {
            titleUrl = wallpaper.getImage();
        } else {
            String url = SharePrefUtils.getString(Constants.appDomainKey, "");
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);

            }
            titleUrl = url + "/" + wallpaper.getImage();
        }
        SharePrefUtils.putString("trending_id", titleUrl);
        SharePrefUtils.putBoolean("get_category_wallpaper", false);
        Intent intent = new Intent(this, SimpleWallpaperViewActivity.class);
        intent.putExtra(Constants.WALLPAPER_URL, titleUrl);
        startActivity(intent);
    }

    /**
     * Debounced through the shared lastClickTime. It returns when the position is outside the list
     * or wallpaperUrl is null; the position is only range-checked, and the opened URL comes from
     * wallpaperUrl.
     */
    public void flyToOverView(int position) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (searchResults == null || searchResults.size() <= position || wallpaperUrl == null) {
            return;
        }
        Intent intent = new Intent(this, SimpleWallpaperViewActivity.class);
        intent.putExtra(Constants.WALLPAPER_URL, wallpaperUrl);
        startActivity(intent);

    }

    @Override
    public void getWallpaperItem(Wallpaper wallpaper) {
        ArrayList<TrendingWallpaper> items = new ArrayList();
        selectedWallpaper = wallpaper;
        TrendingWallpaper trendingWallpaper = new TrendingWallpaper();
        String titleUrl;
        if (wallpaper.getImage() != null && wallpaper.getImage().contains("https://")) {
            titleUrl = wallpaper.getImage();
        } else {
            String url = SharePrefUtils.getString(Constants.appDomainKey, "");
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);

            }
            titleUrl = url + "/" + wallpaper.getImage();
        }
        trendingWallpaper.setTrending_wallpaper_image(titleUrl);
        items.add(trendingWallpaper);
        SharePrefUtils.putString("trending_wallpaper_data", new Gson().toJson(items));
        if (com.callerix.live.wallpaper.adutils.AdsManager.isAdsEnabled()) {
            SharePrefUtils.putString("trending_wallpaper_data", new Gson().toJson(items));
            if (wallpaper.getImage().contains("https://")) {
                titleUrl = wallpaper.getImage();
            } else {
                String url = SharePrefUtils.getString(Constants.appDomainKey, "");
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);

                }
                titleUrl = url + "/" + wallpaper.getImage();
            }

            SharePrefUtils.putString("trending_id", titleUrl);
            SharePrefUtils.putBoolean("get_category_wallpaper", false);
            Intent intent = new Intent(this, SimpleWallpaperViewActivity.class);
            intent.putExtra(Constants.WALLPAPER_URL, titleUrl);
            startActivity(intent);
        } else if (Constants.shouldShowRateDialog() && wallpaper.isPremium()) {
            // A positive result with reward type 5 sends the user to the store page, and the
            // wallpaper then opens from onActivityResult. A positive result of any other type
            // opens the wallpaper at once; a negative result does nothing.
            new CustomRateDialog().showRateDialog(SearchImageActivity.this, (b, rewardType) -> {
                if (b && rewardType == 5) {
                    toGooglePlay(this);
                    return;
                }
                if (b) {
                    openWallpaperViewer(wallpaper);
                }
            });
        } else if (wallpaper.isPremium()) {
            showPremiumDialog(wallpaper);
        } else {
            showAdThenOpen(wallpaper);
        }
    }

    /**
     * Shares the debounce with flyToOverView. Confirming shows a loading dialog and then tries a
     * reward ad, then an interstitial, and otherwise opens the wallpaper directly with a toast,
     * depending on which ad placements are enabled. The negative button opens the purchase screen
     * instead.
     */
    private void showPremiumDialog(Wallpaper wallpaper) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        String title = getResources().getString(R.string.premium_dialog_title);
        String infoMessage = getResources().getString(R.string.premium_dialog_message);
        String positiveLabel = getResources().getString(R.string.premium_dialog_positive);
        String negativeLabel = getResources().getString(R.string.premium_dialog_negative);
        DialogUtils.showDialog(SearchImageActivity.this, title, positiveLabel, infoMessage, negativeLabel, true, new DialogUtils.DialogCallback() {

            @Override
            public void onConfirm() {
                // The full-screen loading dialog cannot be cancelled, so it stays up until a
                // branch dismisses it. Each dismissal only happens while the activity is neither
                // finishing nor destroyed.
                Dialog mProgressDialog = new Dialog(SearchImageActivity.this, android.R.style.Theme_Black_NoTitleBar);
                mProgressDialog.setContentView(R.layout.dialog_loading);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_SIMPLE_WALLPAPER_SET)) {
                    AdsManager.showRewardAd(SearchImageActivity.this, SetAdData.SHOW_REWARD_SIMPLE_WALLPAPER_SET, new AppDataUtils.RewardAdCallback() {
                        @Override
                        public void onAdLoaded() {
                            if (!isFinishing() && !isDestroyed()) {
                                mProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdFailed() {
                            if (!isFinishing() && !isDestroyed()) {
                                mProgressDialog.dismiss();
                            }

                            // When the reward ad fails, the interstitial-then-open path runs
                            // instead, so the user still reaches the wallpaper.
                            openWallpaperFromDialog(SearchImageActivity.this, wallpaper);
                        }

                        @Override
                        public void onRewardResult(boolean rewarded) {
                            // The wallpaper opens only when the reward was earned; otherwise the
                            // loading dialog is just dismissed.
                            if (rewarded) {

                                String titleUrl;
                                if (wallpaper.getImage().contains("https://")) {
                                    titleUrl = wallpaper.getImage();
                                } else {
                                    String url = SharePrefUtils.getString(Constants.appDomainKey, "");
                                    if (url.endsWith("/")) {
                                        url = url.substring(0, url.length() - 1);

                                    }
                                    titleUrl = url + "/" + wallpaper.getImage();
                                }
                                SharePrefUtils.putString("trending_id", titleUrl);
                                SharePrefUtils.putBoolean("get_category_wallpaper", false);
                                Intent intent = new Intent(SearchImageActivity.this, SimpleWallpaperViewActivity.class);
                                intent.putExtra(Constants.WALLPAPER_URL, titleUrl);
                                startActivity(intent);
                            }
                            if (!isFinishing() && !isDestroyed()) {
                                mProgressDialog.dismiss();
                            }

                        }
                    });
                } else if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_SEARCHED_WALLPAPER_CLICK)) {
                    if (!isFinishing() && !isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                    openWallpaperFromDialog(SearchImageActivity.this, wallpaper);
                } else {
                    if (!isFinishing() && !isDestroyed()) {
                        mProgressDialog.dismiss();
                    }

                    Toast.makeText(SearchImageActivity.this, getString(R.string.premium_toast), Toast.LENGTH_SHORT).show();

                    String titleUrl;
                    if (wallpaper.getImage().contains("https://")) {
                        titleUrl = wallpaper.getImage();
                    } else {
                        String url = SharePrefUtils.getString(Constants.appDomainKey, "");
                        if (url.endsWith("/")) {
                            url = url.substring(0, url.length() - 1);

                        }
                        titleUrl = url + "/" + wallpaper.getImage();
                    }
                    SharePrefUtils.putString("trending_id", titleUrl);
                    SharePrefUtils.putBoolean("get_category_wallpaper", false);
                    Intent intent = new Intent(SearchImageActivity.this, SimpleWallpaperViewActivity.class);
                    intent.putExtra(Constants.WALLPAPER_URL, titleUrl);
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel() {
                Constants.startPurchaseActivity(SearchImageActivity.this, null);
            }
        });
    }

    public void toGooglePlay(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList.size() >= 1) {
            startActivityForResult(i, 5666);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5666 comes only from toGooglePlay. On return, selectedWallpaper opens whatever
        // the result code is.
        if (requestCode == 5666) {
            openWallpaperViewer(selectedWallpaper);
        }
    }
}
