/*
 * Shows a swipeable card pager of paired lock-screen and home-screen wallpapers fetched from the
 * server, and applies the current pair to the device. A successful fetch fills displayItems (with
 * plain Object placeholders for native ads when enabled) and models, and the page callback keeps
 * the set button and selectedModel in step with the visible page. Set and image taps go through a
 * rate dialog, a reward or interstitial ad gate for premium items, or straight to applying.
 * Applying is a two-step chain on worker threads: the lock image with flag 2, then on success the
 * home image with flag 1. A persisted "wallPaperSet" flag then drives a one-time success toast and
 * a delayed rate prompt, and a "premium_purchase" local broadcast refreshes the adapter and hides
 * the banner.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adapters.DoubleWallpaperAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.model.DoubleWallpaperModel;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.callerix.live.wallpaper.utils.VolleyService;
import com.callerix.live.wallpaper.utils.WallpaperUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.islamkhsh.CardSliderViewPager;
import com.github.islamkhsh.viewpager2.ViewPager2;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The adapter receives this activity as its DoubleItemClickListener, so taps on a card arrive in
 * onImageClick.
 */
public class DoubleWallpaperActivity extends BaseActivity implements DoubleWallpaperAdapter.DoubleItemClickListener {
    /**
     * Holds only the parsed DoubleWallpaperModel entries, without ad placeholders; it is cleared
     * and refilled on each successful fetch.
     */
    ArrayList models = new ArrayList();
    CardSliderViewPager viewPager;
    View hintView;
    ProgressBar progressBar;
    TextView setButton, titleText;
    /**
     * Set by selectModel from the page callback or from initSelection; stays null until one of
     * them sees a wallpaper page.
     */
    private DoubleWallpaperModel selectedModel = null;
    /**
     * Time of the last accepted onImageClick, used for the 1500 ms debounce.
     */
    private long lastClickTime = 0;
    DoubleWallpaperAdapter adapter;
    RelativeLayout hintOverlay;
    LinearLayout hintLayout, bannerContainer;
    Dialog loadingDialog;
    ShimmerFrameLayout bannerShimmer;
    /**
     * Last path segment of the selected lock-screen image URL, passed through
     * Utils.trimAfterExtension.
     */
    String imageName;
    ImageView backButton;
    public boolean rewardGranted = false;
    /**
     * Single shared worker, used only by showLoadingDialog to hand dialog creation back to the UI
     * thread.
     */
    private ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Once-only guard for initSelection, so later ad closes do not re-run the selection.
     */
    public boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity is being recreated; showSuccess consumes a persisted
        // "wallPaperSet" flag, so a wallpaper applied just before recreation still gets its toast
        // and rate prompt.
        if (savedInstanceState != null) {
            LogUtils.log("restartState", "onCreate: ");
            showSuccess();
        }
        setContentView(R.layout.h);
        viewPager = findViewById(R.id.M5);
        hintOverlay = findViewById(R.id.z4);
        progressBar = findViewById(R.id.c5);
        hintLayout = findViewById(R.id.j1);
        hintView = findViewById(R.id.i1);
        setButton = findViewById(R.id.P7);
        titleText = findViewById(R.id.h7);
        backButton = findViewById(R.id.y);
        bannerContainer = findViewById(R.id.D3);
        bannerShimmer = findViewById(R.id.o6);

        // Registered with the application context and unregistered in onDestroy with the same
        // context, so the pair matches.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(premiumReceiver, new IntentFilter("premium_purchase"));

        titleText.setText(getString(R.string.A));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The shimmer is left visible when the banner loads and hidden when it fails.
        AdsManager.showBannerAd(DoubleWallpaperActivity.this, bannerContainer,bannerShimmer,
                SetAdData.SHOW_BANNER_DOUBLE_WALLPAPER_SCREEN, AppDataUtils.CustomBannerAdSize.BANNER, new AppDataUtils.BannerAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        bannerShimmer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailed() {
                        bannerShimmer.setVisibility(View.GONE);
                    }

                });

        // The request is asynchronous, so adapter stays null until onSuccess runs; premiumReceiver
        // checks for that.
        fetchWallpapers();

        // The hint is shown only until "HintShow" has been stored as true.
        if (!SharePrefUtils.getBoolean("HintShow", false)) {
            hintLayout.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
        }

        // After 5 seconds the hint is hidden and marked as seen, even if the user never interacted
        // with it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.e("touchSS", "run: Handler");
                SharePrefUtils.putBoolean("HintShow", true);
                hintLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }
        }, 5000);

        // The overlay, the hint view, a raw touch and reaching page 1 all dismiss the hint and
        // persist "HintShow".
        hintOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePrefUtils.putBoolean("HintShow", true);
                hintLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }
        });

        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePrefUtils.putBoolean("HintShow", true);
                hintLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }
        });

        setButton.setOnClickListener(this::onSetClick);

    }

    /**
     * On a premium purchase, rebinding every card lets the adapter redraw its premium state, and
     * the banner area is removed entirely.
     */
    BroadcastReceiver premiumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) adapter.notifyDataSetChanged();
            if (bannerShimmer != null) bannerShimmer.setVisibility(View.GONE);
            if (bannerContainer != null) bannerContainer.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(premiumReceiver);
    }

    private void fetchWallpapers() {
        // The URL is the stored app domain plus the list path; on failure only the progress bar is
        // hidden, so the pager stays empty.
        VolleyService.getInstance(this).sendRequest(this, 1, SharePrefUtils.getString(Constants.appDomainKey, ""), "api/double-wallpaper/list", null, new VolleyService.VolleyResponse() {
            @Override
            public void onFailure(String error, String url) {
                super.onFailure(error, url);
                LogUtils.log("TAG", "onScrollStateChanged:  onVolleyFailed");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response, String url) {
                super.onSuccess(response, url);
                // The response must be a JSON array; Arrays.asList wraps the parsed array in a
                // fixed-size list.
                List<DoubleWallpaperModel> movies = Arrays.asList(new Gson().fromJson(response, DoubleWallpaperModel[].class));
                int nativeAdPosition = 2;
                // Placeholders go in only when AdsManager.isAdsEnabled() is false and the native
                // placement is on; otherwise displayItems mirrors movies.
                if (!AdsManager.isAdsEnabled() && AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_NATIVE_DOUBLE_WALLPAPER_LIST)) {
                    for (int i = 0; i < movies.size(); i++) {
                        // A placeholder goes before movie index 2 and then before index 5, at most
                        // two in all. With 8 movies, displayItems holds
                        // m0,m1,ad,m2,m3,m4,ad,m5,m6,m7, so the ads sit at pager positions 2 and
                        // 6. With fewer than 3 movies, no placeholder is added.
                        if (nativeAdPosition == i) {
                            displayItems.add(new Object());   // Ad placeholder
                            nativeAdPosition = 5;
                        }
                        displayItems.add(movies.get(i));      // Actual item
                    }
                } else {
                    displayItems.addAll(movies);
                }
                models.clear();
                if (!movies.isEmpty()) {
                    models.addAll(movies);
                }
                progressBar.setVisibility(View.GONE);
                // Pager positions equal indices into displayItems, which is why every later lookup
                // uses viewPager.getCurrentItem() against that list.
                adapter = new DoubleWallpaperAdapter(DoubleWallpaperActivity.this, displayItems, DoubleWallpaperActivity.this);
                viewPager.setAdapter(adapter);
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);

                        // Placeholder pages hide the set button with INVISIBLE, which keeps its
                        // layout space so the screen does not shift while swiping.
                        if (displayItems.size() > position && displayItems.get(position) instanceof DoubleWallpaperModel) {
                            setButton.setVisibility(View.VISIBLE);
                            adapter.setSelectedPosition(position);
                            LogUtils.log("TAG", "onPageSelected:if ");
                        } else {
                            setButton.setVisibility(View.INVISIBLE);
                            LogUtils.log("TAG", "onPageSelected:else ");
                        }

                        if (position >= 0 && position < displayItems.size()) {
                            // Swiping to the second page counts as having seen the hint.
                            if (position == 1) {
                                SharePrefUtils.putBoolean("HintShow", true);
                                hintLayout.setVisibility(View.GONE);
                                hintView.setVisibility(View.GONE);
                            }
                            if (displayItems.get(position) instanceof DoubleWallpaperModel) {
                                selectModel(position);
                            }
                        } else {
                            LogUtils.log("ViewPager", "Invalid position: " + position);
                        }
                    }


                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                });

            }
        });
    }

    /**
     * The position must be a valid index into displayItems; non-model entries leave selectedModel
     * and imageName unchanged. For a lock-screen path x/y/pic.jpg, the split gives [x, y, pic.jpg]
     * and imageName starts as pic.jpg.
     */
    private void selectModel(int position) {
        if (displayItems.get(position) instanceof DoubleWallpaperModel) {
            selectedModel = (DoubleWallpaperModel) displayItems.get(position);
            String[] parts = selectedModel.getLockscreenImage().split("/");
            imageName = parts[parts.length - 1];
            imageName = Utils.trimAfterExtension(imageName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4569 is the request code used by toGooglePlay; on return the wallpaper is applied
        // whatever resultCode the store gives back.
        if (requestCode == 4569) {
            setWallpaper(2, true);
        }
    }

    /**
     * Launches the store page for this package only if some activity resolves the market intent;
     * otherwise nothing starts and onActivityResult is not reached for this request.
     */
    public void toGooglePlay(Activity activity) {
        if (activity == null) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));

        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
            startActivityForResult(intent, 4569);
        }
    }

    /**
     * Any touch that reaches the activity, meaning no child view consumed it, dismisses the hint
     * and marks it as seen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SharePrefUtils.putBoolean("HintShow", true);
        hintLayout.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    public void onImageClick(int position, DoubleWallpaperModel item) {
        long currentTime = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 2200 ms differ by 1200, so the second is dropped and
        // lastClickTime stays 1000; a click at 2600 then passes.
        if (currentTime - lastClickTime < 1500) return; // 1500ms debounce
        lastClickTime = currentTime;

        // Premium items (getPremium() == 1) go through the reward dialog when isAdsEnabled() is
        // false; everything else is applied after onInterAdClose's delay.
        if (!AdsManager.isAdsEnabled() && item.getPremium() == 1) {
            showRewardDialog();
        } else {
            onInterAdClose();
        }
    }

    /**
     * A raw list mixing DoubleWallpaperModel entries and plain Object ad placeholders, so readers
     * test with instanceof before casting.
     */
    ArrayList displayItems = new ArrayList<>();

    private void onSetClick(View view) {
        // Hides the hint without persisting "HintShow", so it can still appear on the next launch.
        if (hintLayout.getVisibility() == View.VISIBLE || hintView.getVisibility() == View.VISIBLE) {
            hintLayout.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        }

        if (!displayItems.isEmpty() && displayItems.get(viewPager.getCurrentItem()) instanceof DoubleWallpaperModel) {
            // The rate-dialog branch is checked first and, unlike the reward branch, does not look
            // at isAdsEnabled().
            if (Constants.shouldShowRateDialog() && ((DoubleWallpaperModel) displayItems.get(viewPager.getCurrentItem())).getPremium() == 1) {
                new CustomRateDialog().showRateDialog(DoubleWallpaperActivity.this, (result, rating) -> handleRewardResult(result, rating));
            } else if (!AdsManager.isAdsEnabled() && ((DoubleWallpaperModel) displayItems.get(viewPager.getCurrentItem())).getPremium() == 1) {
                showRewardDialog();
            } else {
                applyWallpaper();
            }
        }
    }

    /**
     * A 5-star result opens the store, and applying waits for onActivityResult; any other positive
     * result applies at once; a false result does nothing.
     */
    private void handleRewardResult(boolean result, int rating) {
        if (result && rating == 5) {
            toGooglePlay(DoubleWallpaperActivity.this);
        } else if (result) {
            applyWallpaper();
        }
    }

    private void applyWallpaper() {
        // Starts the chain with flag 2 for the lock-screen step; the home-screen step then runs
        // with flag 1.
        setWallpaper(2, true);
    }

    /**
     * Selects the current page's model once per activity, so selectedModel follows the visible
     * page even if no page callback has picked one yet.
     */
    void initSelection() {
        if (!initialized) {
            initialized = true;
            selectModel(viewPager.getCurrentItem());
        }
    }

    /**
     * Runs on the executor thread started by setWallpaper and expects the current pager item to be
     * a DoubleWallpaperModel. case1 true means the lock-screen step, false the home-screen step.
     */
    private void applyWallpaperImage(boolean case1,int priorityFlag) {
        if (displayItems.isEmpty()) {
            LogUtils.log("TAG", "setWallpaper: List is empty");
            return;
        }

        int currentPosition = viewPager.getCurrentItem();
        DoubleWallpaperModel currentModel = (DoubleWallpaperModel) displayItems.get(currentPosition);

        if (currentModel == null) {
            LogUtils.log("TAG", "setWallpaper: Wallpaper model is null");
            return;
        }

        String imageUrl = case1 ? currentModel.getLockscreenImage() : currentModel.getHomescreenImage();

        if (imageUrl == null) {
            LogUtils.log("TAG", "setWallpaper: Image URL is null");
            return;
        }

        // The stored domain and the relative image path are joined with no separator added, so one
        // of them must carry the slash.
        String fullUrl = SharePrefUtils.getString(Constants.appDomainKey, "") + imageUrl;
        LogUtils.log("TAG", "setWallpaper: " + fullUrl);

        WallpaperUtils.setWallpaper(this, fullUrl, priorityFlag, new WallpaperUtils.SetWallpaperCallback() {
            @Override
            public void onStart() {
                // Only the first step shows the loading dialog and disables paging; the second
                // step reuses the same dialog.
                if (case1) {
                    runOnUiThread(() -> {
                        // Skips showing a dialog on a finishing or destroyed activity, which would
                        // otherwise fail to attach a window.
                        if (!isFinishing() && !isDestroyed()) {
                            showLoadingDialog(DoubleWallpaperActivity.this);
                        }
                        viewPager.setEnabled(false);
                    });
                }
            }

            @Override
            public void onFailure() {
                LogUtils.log("TAG", case1 ? "setWallpaper: first" : "setWallpaper: second");
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess() {
                if (case1) {
                    // Starts the home-screen step with priorityFlag - 1, which is 2 - 1 = 1 for
                    // the chain started by applyWallpaper.
                    setWallpaper(priorityFlag - 1, false);
                } else {
                    // Persisted before the 2-second delay so a recreated activity still reports
                    // success through onCreate's showSuccess.
                    SharePrefUtils.putBoolean("wallPaperSet", true);
                    new Handler().postDelayed(() -> {
                        dismissLoadingDialog();
                        showSuccess();
                    }, 2000);
                }
            }
        });
    }

    /**
     * Shown only while "rate_app" is false; any exception from the dialog is logged and swallowed.
     */
    private void showRateDialog(){
        try {
            if (!SharePrefUtils.getBoolean("rate_app", false)) {
                new CustomRateDialog().showRateDialog(this, null);
            }
        }catch (Exception e){
            LogUtils.logError("","");
        }
    }

    /**
     * Confirming shows a full-screen progress dialog and then tries a rewarded ad, falls back to
     * an interstitial, and applies with a toast if neither is enabled; cancelling opens the
     * purchase screen instead.
     */
    private void showRewardDialog() {
        String title = getResources().getString(R.string.U1);
        String positiveText = getResources().getString(R.string.v0);
        String negativeText = getResources().getString(R.string.N);
        String message = getResources().getString(R.string.t0);

            DialogUtils.showDialog(DoubleWallpaperActivity.this, title, negativeText, positiveText,
                        message, true, new DialogUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Show a custom progress dialog here
                            Dialog dialog = new Dialog(DoubleWallpaperActivity.this, android.R.style.Theme_Black_NoTitleBar);
                            dialog.setContentView(R.layout.X);
                            dialog.setCancelable(false);
                            dialog.show();

                            // Prefer a rewarded ad when it is enabled
                            if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_DOUBLE_WALLPAPER_SET)) {
                                AdsManager.showRewardAd(DoubleWallpaperActivity.this, SetAdData.SHOW_REWARD_DOUBLE_WALLPAPER_SET, new AppDataUtils.RewardAdCallback() {
                                    @Override
                                    public void onAdLoaded() {
                                        // The progress dialog closes as soon as the rewarded ad is
                                        // on screen.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onAdFailed() {
                                        dialog.dismiss();
                                        // A failed rewarded ad falls back to an interstitial, and
                                        // the wallpaper is applied when it completes.
                                        AdsManager.showInterstitialAd(DoubleWallpaperActivity.this, SetAdData.SHOW_INTER_DOUBLE_WALLPAPER_SET, new AppDataUtils.InterstitialAdCallback() {
                                            @Override
                                            public void onComplete() {
                                                onInterAdClose();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onRewardResult(boolean isRewardGranted) {
                                        // The progress dialog is closed here only when the
                                        // activity is finishing.
                                        if (isFinishing()) {
                                            dialog.dismiss();
                                        }
                                        // A declined or interrupted reward applies nothing.
                                        if (isRewardGranted) {
                                            onInterAdClose();
                                        }
                                    }
                                });
                            } else {
                                boolean isAdLoadedListLaunch = AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_DOUBLE_WALLPAPER_SET);
                                // The progress dialog is closed before any interstitial is shown,
                                // so the two never stack.
                                dialog.dismiss();
                                if (isAdLoadedListLaunch) {
                                    AdsManager.showInterstitialAd(DoubleWallpaperActivity.this, SetAdData.SHOW_INTER_DOUBLE_WALLPAPER_SET, new AppDataUtils.InterstitialAdCallback() {
                                        @Override
                                        public void onComplete() {
                                            onInterAdClose();
                                        }
                                    });
                                } else {
                                    // With no ad placement enabled, the user gets a toast and the
                                    // wallpaper is still applied.
                                    Toast.makeText(DoubleWallpaperActivity.this, getString(R.string.A1), Toast.LENGTH_SHORT).show();
                                    onInterAdClose();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            Constants.startPurchaseActivity(DoubleWallpaperActivity.this,null);
                        }
                    });
    }


    /**
     * Selects the model once, then waits 500 ms on the main looper before applying, so the ad has
     * time to close.
     */
    public void onInterAdClose() {
        initSelection();
        // Short delay so the ad can close before the wallpaper is applied
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            applyWallpaper();
        }, 500); // 500ms delay
    }


    void setWallpaper(int flag, boolean case1) {
        // "edgeSet" is reset each time a wallpaper step starts.
        SharePrefUtils.putBoolean("edgeSet", false);
        // Each step gets a fresh single-thread executor; shutdown still lets the queued task
        // finish, and the thread ends afterward.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> applyWallpaperImage(case1,flag));
        executor.shutdown();
    }

    /**
     * Dismissal is posted to the main looper so it is safe to call from a wallpaper callback
     * thread, and it is skipped once the activity is finishing or destroyed.
     */
    public void dismissLoadingDialog() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * The dialog is always built on the UI thread; each call replaces the loadingDialog field, so
     * dismissLoadingDialog only reaches the latest one. The window fills the screen with a
     * transparent background and immersive-sticky flags that hide the status and navigation bars.
     */
    public void showLoadingDialog(final Activity activity) {
        // Execute the code below in a background thread
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Show the dialog on the main (UI) thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Create the dialog
                        loadingDialog = new Dialog(activity);
                        loadingDialog.setContentView(R.layout.M0);

                        // Hide the system bars while the dialog is shown
                        loadingDialog.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        );

                        loadingDialog.setCancelable(false);
                        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        loadingDialog.show();
                    }
                });
            }
        });
    }


    /**
     * Consumes the "wallPaperSet" flag once: it clears the flag, shows the success toast now and
     * the rate dialog 3 seconds later, and does nothing when the flag is false.
     */
    public void showSuccess() {

        if (SharePrefUtils.getBoolean("wallPaperSet", false)) {

            int currentPositionSet = SharePrefUtils.getInt("currentPosition", 0);
            SharePrefUtils.putBoolean("wallPaperSet", false);
            new Handler().postDelayed(() -> {
                showRateDialog();
            }, 3000);
            Toast.makeText(DoubleWallpaperActivity.this, getResources().getString(R.string.r), Toast.LENGTH_SHORT).show();
        }
    }
}
