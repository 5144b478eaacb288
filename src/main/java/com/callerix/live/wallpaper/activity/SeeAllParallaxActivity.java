/*
 * Shows a two-column grid of parallax wallpapers parsed from the "parallaxList" intent extra. On a
 * tap it asks the server for that wallpaper's layers and then takes one of three routes: apply at
 * once, show a rate dialog or confirm dialog, or play an interstitial first. Applying means the
 * cached entry either exists, so the current wallpaper is cleared and the system live-wallpaper
 * chooser opens for WallPaperService, or it is missing, so every layer is downloaded through
 * DownloadService. DownloadReceiver tracks that download in a progress dialog and launches the
 * chooser once all layers finish. The server response must arrive before any download, because it
 * fills parallaxModels and baseUrl, which the download loop and receiver read.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adapters.ParallaxWallpaperListAdapter;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.databinding.ActivitySeeAllParallaxBinding;
import com.callerix.live.wallpaper.model.ParallaxWallpaperListModel;
import com.callerix.live.wallpaper.model.ParallaxWallpaperModel;
import com.callerix.live.wallpaper.parallax.service.DownloadService;
import com.callerix.live.wallpaper.parallax.service.WallPaperService;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.CustomFirebaseEventUtils;
import com.callerix.live.wallpaper.utils.CustomRateDialog;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.callerix.live.wallpaper.utils.VolleyService;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's click listener, so every grid tap enters through onImageClick.
 */
public class SeeAllParallaxActivity extends BaseActivity implements ParallaxWallpaperListAdapter.OnImageItemClickListener {
    ActivitySeeAllParallaxBinding binding;

    ParallaxWallpaperListAdapter adapter;

    /**
     * Raw list so it can hold wallpaper entries and, when the native-ad placement applies, a plain
     * Object at index 0 that stands for the ad slot.
     */
    ArrayList items = new ArrayList<>();

    String parallaxListJson;

    Boolean applying = false;
    /**
     * Both dialogs are rebuilt on each use; the fields keep the latest instance so later steps can
     * dismiss it.
     */
    Dialog downloadDialog, applyDialog;
    TextView titleText, percentText;
    ProgressBar progressBar;
    /**
     * adContainer and shimmerLayout stay null until the first download dialog is built, which is
     * why premiumReceiver null-checks them.
     */
    LinearLayout adContainer;

    ShimmerFrameLayout shimmerLayout;
    /**
     * Number of layers whose download reported 100; reset on every tap and compared against
     * parallaxModels.size() to detect completion.
     */
    int downloadedCount = 0;
    /**
     * Kept so onActivityResult can apply the same wallpaper after the user returns from the store
     * page.
     */
    int currentParallaxId = 0;
    /**
     * baseUrl is the stored domain without a trailing slash, prefixed to each layer path;
     * imageName is the path from the most recent tap, used by the static-wallpaper fallback.
     */
    String baseUrl, imageName;
    /**
     * Static layer list from the latest server response, replaced on every successful request and
     * read by the download loop and every DownloadReceiver.
     */
    public static List<ParallaxWallpaperModel> parallaxModels;
    /**
     * Time of the last confirm dialog, used to drop repeat requests within 1000 ms.
     */
    private long lastDialogTime = 0;
    /**
     * The tapped adapter position as text, naming the cache entry whose existence decides between
     * applying directly and downloading.
     */
    String cachedFileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "onCreate:SeeAllParallaxActivity ");
        binding = ActivitySeeAllParallaxBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleText.setText(getString(R.string.see_all_parallax_title));
        // Registered before anything else so a purchase made while this screen is open hides the
        // ads; the back arrow handler unregisters it before finishing.
        LocalBroadcastManager.getInstance(this).registerReceiver(premiumReceiver, new IntentFilter("premium_purchase"));

        // The banner shimmer stays visible once an ad loads and is hidden when loading fails, so a
        // failed banner leaves no empty placeholder.
        AdsManager.showBannerAd(this, binding.linearLayout, binding.shimmerLayout.shimmerLayout,SetAdData.SHOW_BANNER_PARALLAX_WALLPAPER_LIST_SCREEN, AppDataUtils.CustomBannerAdSize.BANNER, new AppDataUtils.BannerAdCallback() {
            @Override
            public void onAdLoaded() {
                binding.shimmerLayout.shimmerLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailed() {
                binding.shimmerLayout.shimmerLayout.setVisibility(View.GONE);
            }
        });

        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(premiumReceiver);
                finish();
            }
        });
        // The list is built only from the extra; setupWallpaperList returns early when it is
        // missing or empty, leaving the progress bar showing.
        if (getIntent() != null) {
            parallaxListJson = getIntent().getStringExtra("parallaxList");
            setupWallpaperList();
        }

    }
    /**
     * Parses the JSON into wallpaper entries, builds the adapter list with an optional ad slot,
     * and attaches a two-column grid.
     */
    private void setupWallpaperList() {


        if (parallaxListJson == null || parallaxListJson.isEmpty()) {
            return;
        }

        // Gson returns null for a JSON literal null, hence the check before the array is used.
        ParallaxWallpaperListModel[] parallaxList = new Gson().fromJson(parallaxListJson, ParallaxWallpaperListModel[].class);
        if (parallaxList == null) {
            return;
        }
        // Arrays.asList gives a fixed-size view, so its entries are copied into the mutable items
        // list instead of replacing it.
        List wallpapers = Arrays.asList(parallaxList);

        items.clear();

        if (!wallpapers.isEmpty()) {
            // When this condition holds, the placeholder goes in front of the first wallpaper
            // only: three wallpapers give items = [Object, w0, w1, w2].
            if (!AdsManager.isAdsEnabled() && AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_NATIVE_PARALLAX_WALLPAPER_LIST)) {

                for (int i = 0; i < wallpapers.size(); i++) {
                    if (i == 0) {
                        Object dummyObject = new Object(); // Placeholder for the native ad item
                        items.add(dummyObject);
                    }
                    items.add(wallpapers.get(i));
                }
            } else {
                items.addAll(wallpapers);
            }
        }

        // Hide loading UI
        binding.progressBar.setVisibility(View.GONE);

        // Set up grid layout; view type 2 spans the full row
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Rows whose view type is 2 span both columns and every other row takes one; the adapter
        // field is assigned below, before any layout asks for span sizes.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.getItemViewType(position) == 2) ? 2 : 1;
            }
        });
        binding.recyclerView.setLayoutManager(gridLayoutManager);

        // Set up adapter
        adapter = new ParallaxWallpaperListAdapter(this, items, SeeAllParallaxActivity.this, false);
        binding.recyclerView.setAdapter(adapter);
    }


    /**
     * Redraws the grid and hides the banner, its shimmer and the download dialog's native ad once
     * a premium purchase is broadcast.
     */
    BroadcastReceiver premiumReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("reci", "onReceive: ");
            if (adapter != null) {
                Log.e("reci", "onReceive: Not Null");
                adapter.notifyDataSetChanged();
            }
            // These views exist only after downloadParallaxImages has built a dialog.
            if (shimmerLayout != null)
                shimmerLayout.setVisibility(View.GONE);

            if (adContainer != null)
                adContainer.setVisibility(View.GONE);
            binding.linearLayout.setVisibility(View.GONE);
            binding.shimmerLayout.shimmerLayout.setVisibility(View.GONE);
        }
    };
    /**
     * lastClickTime and clickLocked debounce taps; clickLocked is cleared when the apply dialog is
     * dismissed.
     */
    private long lastClickTime = 0;
    private boolean clickLocked = false;

    /**
     * Debounces the tap, shows the apply dialog when the entry is already cached, then requests
     * the layer list; the position serves as parallax id and cache name.
     */
    @Override
    public void onImageClick(View view, int position, int mList, String imagePath) {
        imageName = imagePath;

        // A visible apply dialog means a previous tap is still being handled, so further taps are
        // ignored.
        if (applyDialog != null && applyDialog.isShowing()) {
            return;
        }

        // Taps within 1500 ms of the last accepted one are dropped: with an accepted tap at 10000
        // ms, one at 11000 is ignored and one at 11600 goes through.
        if (clickLocked || System.currentTimeMillis() - lastClickTime < 1500) {

            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        cachedFileName = String.valueOf(position);
        File cachedImage = new File(getCacheDir() + "/" + cachedFileName);
        // For lists other than 1, a cached entry shows the apply dialog while the request runs;
        // the success path dismisses it before opening the chooser.
        if (cachedImage.exists() && mList != 1) {
            runOnUiThread(()->showApplyDialog());
        }
        // The request is sent whether or not the entry is cached; the response handler decides
        // what to do with the result.
        getCurrentParallaxWallpaper(position, mList, imagePath);
        // Reset so progress for the new download starts at zero rather than continuing from the
        // previous wallpaper.
        downloadedCount = 0;
        SharePrefUtils.putString("folderName", cachedFileName);
    }
    private final ActivityResultLauncher wallpaperLauncher;

    {
        // Registered in an instance initializer so registration happens during construction, as
        // the Activity Result API requires before the activity starts; only RESULT_OK gives the
        // toast, the delayed rate dialog and the success event.
        wallpaperLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Toast.makeText(this, getString(R.string.wallpaper_set_successfully), Toast.LENGTH_SHORT).show();
                // The rate dialog is posted one second later so it appears after the toast rather
                // than together with the return from the chooser.
                new Handler().postDelayed(this::showRateDialog, 1000);
                CustomFirebaseEventUtils.logEvent(this, "Parallax_apply_success", "", "");
            }
        });
    }

    public SeeAllParallaxActivity() {
    }

    /**
     * Shows the rate dialog only while the "rate_app" preference is false; any exception is logged
     * and swallowed so it cannot break the success flow.
     */
    private void showRateDialog() {
        try {
            Boolean mIsRated = SharePrefUtils.getBoolean("rate_app", false);
            if (!mIsRated)
                new CustomRateDialog().showRateDialog(this, null);
        } catch (Exception e) {
            LogUtils.logError("", "");
        }
    }

    /**
     * Builds a full-screen, transparent, immersive dialog that cannot be cancelled and stays up
     * until the code dismisses it.
     */
    private void showApplyDialog() {
        applyDialog = new Dialog(this);
        applyDialog.setContentView(R.layout.dialog_apply_wallpaper);
        applyDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        applyDialog.setCancelable(false);
        applyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        applyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        applyDialog.show();

        // Dismissing the dialog clears clickLocked, so the grid accepts taps again.
        applyDialog.setOnDismissListener(dialog -> onApplyDialogDismissed(dialog));

        RelativeLayout root = applyDialog.findViewById(R.id.apply_dialog_root);
        // The root's click handler only logs, so taps on the overlay are absorbed instead of
        // reaching the grid beneath.
        root.setOnClickListener(SeeAllParallaxActivity::onDialogClick);
    }

    private void onApplyDialogDismissed(DialogInterface dialog) {
        clickLocked = false;
    }

    private static void onDialogClick(View v) {
        LogUtils.log("tt", "onClick: ");

    }

    /**
     * Sends parallax_id to api/parallax-gallery/list on the stored domain; the success callback
     * stores the layers and then routes by ads state and list type.
     */
    public void getCurrentParallaxWallpaper(int parallaxId, int mList, String name) {

        currentParallaxId = parallaxId;

        Map params = new HashMap<>();

        params.put("parallax_id", String.valueOf(parallaxId));

        VolleyService.getInstance(SeeAllParallaxActivity.this).sendRequest(SeeAllParallaxActivity.this, 1, SharePrefUtils.getString(Constants.appDomainKey, ""),
                "api/parallax-gallery/list", params, new VolleyService.VolleyResponse() {
                    @Override
                    public void onFailure(String tag, String errorMessage) {
                        // A failure only calls the base handler, with no change to this screen.
                        super.onFailure(tag, errorMessage);
                    }

                    @Override
                    public void onSuccess(String response, String tag) {
                        super.onSuccess(response, tag);
                        // The response is a JSON array of layers and replaces the static list
                        // shared with the download code.
                        parallaxModels = Arrays.asList(new Gson().fromJson(response, ParallaxWallpaperModel[].class));

                        // A trailing slash is removed so joining with layer paths gives a single
                        // slash: a stored domain "a/" becomes "a".
                        baseUrl = SharePrefUtils.getString(Constants.appDomainKey, "");
                        if (baseUrl.endsWith("/"))
                            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                        // The layer count is saved in preferences under "layerSize".
                        SharePrefUtils.putInt("layerSize", parallaxModels.size());
                        // When isAdsEnabled() is true, the wallpaper is applied straight away with
                        // no rate dialog or interstitial; otherwise the route depends on mList.
                        if (AdsManager.isAdsEnabled()) {
                            applying = false;
                            File cachedImage = new File(getCacheDir() + "/" + cachedFileName);
                            if (cachedImage.exists()) {
                                if (applyDialog!=null&& !isDestroyed() && !isFinishing()){
                                    applyDialog.dismiss();
                                }
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(SeeAllParallaxActivity.this);
                                try {
                                    // The current wallpaper is cleared first; an IOException is
                                    // swallowed and the chooser still opens.
                                    wallpaperManager.clear();
                                } catch (IOException e) {
                                    e.fillInStackTrace();
                                }

                                try {
                                    // Both flags are set before the launch, so they are already in
                                    // place when the app goes to the background for the system
                                    // chooser.
                                    SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                                    AppDataUtils.disableAppOpenAd = true;
                                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                            new ComponentName(SeeAllParallaxActivity.this, WallPaperService.class));
                                    wallpaperLauncher.launch(intent);
                                } catch (ActivityNotFoundException e) {
                                    DialogUtils.showStaticWallpaperDialog(SeeAllParallaxActivity.this, baseUrl + name, false);
                                } catch (Exception e) {
                                    LogUtils.logError("", "");
                                    if (SeeAllParallaxActivity.this != null)
                                    Toast.makeText(SeeAllParallaxActivity.this, getResources().getString(R.string.wallpaper_set_failed), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // An uncached entry downloads all layers; DownloadReceiver opens
                                // the chooser when they finish.
                                downloadParallaxImages(parallaxId, name);
                            }
                        } else {
                            // List 1 shows the rate dialog when it is due and the confirm dialog
                            // otherwise; other lists play an interstitial and then apply.
                            if (Constants.shouldShowRateDialog() && mList == 1) {
                                new CustomRateDialog().showRateDialog(SeeAllParallaxActivity.this, (isRated, starCount) -> {
                                    handleRateResult(parallaxId, isRated, starCount);

                                });

                            } else {
                                if (mList == 1) {
                                    showConfirmDialog(parallaxId, name);

                                } else {
                                    AdsManager.showInterstitialAd(SeeAllParallaxActivity.this, SetAdData.SHOW_INTER_PARALLAX_WALLPAPER_CLICK, () -> handleAdDone(parallaxId));
                                }

                            }

                        }
                    }
                });
    }

    /**
     * Five stars opens the store and the wallpaper is applied on return through onActivityResult;
     * any other rating applies at once; an unrated close does nothing. For example, four stars
     * leads straight to applyLiveWallpaper.
     */
    private void handleRateResult(int position, boolean isRated, int stars) {
        if (isRated && stars == 5) {
            toGooglePlay(SeeAllParallaxActivity.this);
        } else if (isRated) {
            applyLiveWallpaper(position);
        }
    }

    private void handleAdDone(int position) {
        applyLiveWallpaper(position);
    }

    /**
     * Opens the store page only when some activity can handle the market URI; request code 5777 is
     * matched in onActivityResult.
     */
    public void toGooglePlay(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            if (activity.getPackageManager().queryIntentActivities(intent, 65536).size() >= 1) {
                startActivityForResult(intent, 5777);
            }
        }
    }

    /**
     * Same cached-or-download decision as the response handler, but it uses the imageName field
     * for the fallback and download; the wallpaper is cleared only when the entry is cached.
     */
    private void applyLiveWallpaper(int parallaxId) {

        applying = false;
        File cachedImage = new File(getCacheDir() + "/" + cachedFileName);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            if (cachedImage.exists()) {
                wallpaperManager.clear();
            }
        } catch (IOException e) {
            e.fillInStackTrace();
        }
        if (cachedImage.exists()) {
            if (applyDialog!=null&& !isDestroyed() && !isFinishing()){
                applyDialog.dismiss();
            }

            try {
                SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                AppDataUtils.disableAppOpenAd = true;
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, WallPaperService.class));
                wallpaperLauncher.launch(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showStaticWallpaperDialog(SeeAllParallaxActivity.this, baseUrl + imageName, false);
            } catch (Exception e) {
                LogUtils.logError("noSet", "" + e);
                Toast.makeText(SeeAllParallaxActivity.this, getResources().getString(R.string.wallpaper_set_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            downloadParallaxImages(parallaxId, imageName);
        }

    }

    /**
     * Any open apply dialog is dismissed first, then repeat calls within 1000 ms are dropped:
     * calls at 5000 ms and 5400 ms show one dialog.
     */
    private void showConfirmDialog(int parallaxId, String name) {
        if (applyDialog!=null&& !isDestroyed() && !isFinishing()){
            applyDialog.dismiss();
        }

        if (System.currentTimeMillis() - lastDialogTime < 1000) {
            return;
        }
        lastDialogTime = System.currentTimeMillis();

        String title = getResources().getString(R.string.apply_wallpaper_title);
        String btnClick = getResources().getString(R.string.apply_wallpaper_positive);
        String btnCancel = getResources().getString(R.string.apply_wallpaper_negative);
        String message = getResources().getString(R.string.apply_wallpaper_message);

        // The dialog callback object receives this activity, the image path and the id.
        DialogUtils.showDialog(SeeAllParallaxActivity.this, title, btnClick, btnCancel, message, true, new SeeAllParallaxActivityClosure6(this, name, parallaxId));
    }
    /**
     * Plays the click interstitial and then applies by name once the ad flow completes.
     */
    public void showInter(int parallaxId, String name) {
        AdsManager.showInterstitialAd(SeeAllParallaxActivity.this, SetAdData.SHOW_INTER_PARALLAX_WALLPAPER_CLICK, () -> applyWallpaperByName(name, parallaxId));
    }

    /**
     * Matches applyLiveWallpaper except that the image path comes from the argument rather than
     * the imageName field.
     */
    private void applyWallpaperByName(String name, int parallaxId) {
        applying = false;
        File cachedImage = new File(getCacheDir() + "/" + cachedFileName);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            if (cachedImage.exists()) {
                wallpaperManager.clear();
            }
        } catch (IOException e) {
            e.fillInStackTrace();
        }
        if (cachedImage.exists()) {
            if (applyDialog!=null&& !isDestroyed() && !isFinishing()){
                applyDialog.dismiss();
            }

            try {
                SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                AppDataUtils.disableAppOpenAd = true;

                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, WallPaperService.class));
                wallpaperLauncher.launch(intent);

            } catch (ActivityNotFoundException e) {
                DialogUtils.showStaticWallpaperDialog(SeeAllParallaxActivity.this, baseUrl + name, false);
            } catch (Exception e) {
                LogUtils.logError("noSet", "" + e);
                Toast.makeText(SeeAllParallaxActivity.this, getResources().getString(R.string.wallpaper_set_failed), Toast.LENGTH_SHORT).show();
            }

        } else {
            downloadParallaxImages(parallaxId, name);

        }

    }

    /**
     * Static accessors let other classes in this package reach the launcher and start a download
     * on a given activity.
     */
    static ActivityResultLauncher getApplyLauncher(SeeAllParallaxActivity activity) {
        return activity.wallpaperLauncher;
    }

    static void callStartDownload(SeeAllParallaxActivity activity, int parallaxId, String name) {
        activity.downloadParallaxImages(parallaxId, name);
    }

    /**
     * Builds the full-screen progress dialog with a native ad, starts one DownloadService per
     * layer, then shows the dialog.
     */
    private void downloadParallaxImages(int parallaxId, String name) {

        downloadDialog = new Dialog(this, R.style.FullScreenDialogStyle);

        downloadDialog.setContentView(R.layout.dialog_download_progress);
        downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        downloadDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        downloadDialog.getWindow().setBackgroundDrawableResource(R.color.download_dialog_background);

        Utils.setupFullScreenDialog(downloadDialog);

        downloadDialog.setCancelable(false);
        titleText = downloadDialog.findViewById(R.id.tv_download_title);
        percentText = downloadDialog.findViewById(R.id.tv_download_percent);
        progressBar = downloadDialog.findViewById(R.id.download_progress_bar);
        adContainer = downloadDialog.findViewById(R.id.native_ad_container);
        shimmerLayout = downloadDialog.findViewById(R.id.native_ad_shimmer);


        AdsManager.showNativeAd(SeeAllParallaxActivity.this, adContainer, shimmerLayout, SetAdData.SHOW_NATIVE_DOWNLOAD_PROGRESS_DIALOG, R.layout.layout_native_ad, null);


        // Each layer is started as its own service call with its index as "pos" and the id as
        // "folderName": three layers give pos 0, 1 and 2. parallaxModels must already hold the
        // server response.
        for (int i = 0; i < parallaxModels.size(); i++) {

            String imageUrl = baseUrl + ((ParallaxWallpaperModel) parallaxModels.get(i)).getImages();
            Intent intent = new Intent(SeeAllParallaxActivity.this, DownloadService.class);
            intent.putExtra("url", imageUrl);
            intent.putExtra("pos", i);
            intent.putExtra("folderName", parallaxId);
            // Each layer gets its own receiver on a Handler bound to the calling thread's looper;
            // all receivers share downloadedCount.
            intent.putExtra("receiver", new DownloadReceiver(new Handler()));
            startService(intent);

        }

        // The window is shown while unfocusable and then made focusable, the usual way to keep the
        // immersive flags set above in effect as it appears.
        if (!SeeAllParallaxActivity.this.isFinishing() && downloadDialog != null && !downloadDialog.isShowing()) {
            downloadDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            downloadDialog.show();

            downloadDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store request code triggers the apply; any other result is left to the base
        // class.
        if (requestCode == 5777) {

            applyLiveWallpaper(currentParallaxId);
        }
    }

    /**
     * Receives progress reports from one layer's download and, when every layer has finished,
     * clears the wallpaper and opens the chooser.
     */
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 8344 is handled; any other code is ignored.
            if (resultCode == 8344) {
                try {
                    int progress = resultData.getInt("progress");

                    int totalParallaxModels = parallaxModels.size(); // Total number of models
                    // Each layer contributes its own progress divided by the layer count, plus an
                    // equal share for each finished layer. With 4 layers the share is 25, so a
                    // third layer at 60 shows 15 + 2 × 25 = 65%. Integer division means 3 layers
                    // top out at 33 + 66 = 99%. An empty list throws here, and the catch below
                    // absorbs it.
                    int progressPerModel = 100 / totalParallaxModels; // Calculate progress per model

                    // Check if the activity is still active
                    if (!isFinishing() && !isDestroyed()) {
                        // Update progress bar and percent text
                        if (downloadedCount == 0) {
                            progressBar.setProgress(progress / totalParallaxModels);
                            percentText.setText(String.valueOf(progress / totalParallaxModels) + "%");
                        } else {
                            // Add the progress of the models already downloaded
                            progressBar.setProgress((progress / totalParallaxModels) + (downloadedCount * progressPerModel));
                            percentText.setText(String.valueOf((downloadedCount * progressPerModel) + (progress / totalParallaxModels)) + "%");
                        }
                    }

                    // Increment the downloadedCount only when progress reaches 100%
                    if (progress == 100) {
                        downloadedCount++;

                        LogUtils.log("Download Progress", "onReceiveResult: " + (downloadedCount == totalParallaxModels));
                    }

                    // If all models are downloaded, clear wallpaper and apply it
                    if (downloadedCount == totalParallaxModels) {
                        Log.e("TAG", "onReceiveResult: " + (!isFinishing() && !isDestroyed()));
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(SeeAllParallaxActivity.this);

                        // Clear wallpaper on a background thread
                        new Thread(() -> {
                            try {
                                wallpaperManager.clear();
                                LogUtils.log("Wallpaper", "Wallpaper cleared successfully.");
                            } catch (IOException e) {
                                e.fillInStackTrace();
                            }
                            // Apply wallpaper on the UI thread
                            runOnUiThread(this::applyWallpaperAfterDownload);
                        }).start();
                    }
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Apply wallpaper after downloading is complete
        private void applyWallpaperAfterDownload() {
            try {
                if (!isFinishing() && !isDestroyed()) {
                    if (downloadDialog != null && !isFinishing() && !isDestroyed()) {
                        downloadDialog.dismiss();
                    }

                    // Set live wallpaper
                    SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                    AppDataUtils.disableAppOpenAd = true;

                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(SeeAllParallaxActivity.this, WallPaperService.class));

                     wallpaperLauncher.launch(intent);
                }
            } catch (ActivityNotFoundException e) {
                Log.e("TAG", "onReceiveResult: ");
                DialogUtils.showStaticWallpaperDialog(SeeAllParallaxActivity.this, baseUrl + imageName, false);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("Error", "Exception occurred while changing wallpaper.");
                if (!isFinishing() && !isDestroyed()) {
                    Toast.makeText(SeeAllParallaxActivity.this, getResources().getString(R.string.wallpaper_set_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Dismisses a download dialog that is still showing, so its window does not outlive the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (downloadDialog != null && downloadDialog.isShowing())
            downloadDialog.dismiss();


    }
}
