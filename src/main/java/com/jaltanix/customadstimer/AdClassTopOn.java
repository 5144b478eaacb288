/*
 * Loads, shows and reports ads through the TU* SDK classes (banner, interstitial, rewarded video,
 * rewarded interstitial, native and splash used as app-open) and through Google Mobile Ads AdView
 * banners, all as static members of one class. For each format, a static AD_ID cursor picks one of
 * three placement ids. An empty id or a load failure moves the cursor FIRST to SECOND to THIRD and
 * calls the same loader again. After THIRD the cursor wraps to FIRST and the caller hears of the
 * failure, while success or an impression resets it to FIRST. Static flags gate reloads and track
 * which full-screen ad is on screen, and one shared handler holds the delayed retry of the
 * refreshing banners, which ActivityLifecycleHandler cancels when a host activity pauses.
 * Interstitial, app-open and preloaded native ads must be loaded before their show methods can
 * show them, and every listener reports through the send*Event helpers.
 */
package com.jaltanix.customadstimer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.jaltanix.customadstimer.utils.CustomFirebaseUtils;
import com.jaltanix.customadstimer.utils.InternetUtils;
import com.jaltanix.customadstimer.utils.LogUtils;
import com.torvolia.banner.api.TUBannerExListener;
import com.torvolia.banner.api.TUBannerView;
import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;
import com.torvolia.interstitial.api.TUInterstitial;
import com.torvolia.interstitial.api.TUInterstitialExListener;
import com.torvolia.nativead.api.NativeAd;
import com.torvolia.nativead.api.TUNative;
import com.torvolia.nativead.api.TUNativeAdView;
import com.torvolia.nativead.api.TUNativeDislikeListener;
import com.torvolia.nativead.api.TUNativeEventListener;
import com.torvolia.nativead.api.TUNativeImageView;
import com.torvolia.nativead.api.TUNativeMaterial;
import com.torvolia.nativead.api.TUNativeNetworkListener;
import com.torvolia.nativead.api.TUNativePrepareExInfo;
import com.torvolia.nativead.api.TUNativePrepareInfo;
import com.torvolia.rewardvideo.api.TURewardVideoAd;
import com.torvolia.rewardvideo.api.TURewardVideoExListener;
import com.torvolia.splashad.api.TUSplashAd;
import com.torvolia.splashad.api.TUSplashAdExtraInfo;
import com.torvolia.splashad.api.TUSplashAdListener;
import com.torvolia.splashad.api.TUSplashExListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so all state is shared across the process: two screens loading the same
 * format at once read and move the same cursor and overwrite the same loader field.
 */
@SuppressLint({})
class AdClassTopOn {

    // Which of the three placement ids is tried; each failure falls back to the next one
    enum AD_ID {
        FIRST,
        SECOND,
        THIRD
    }

    // Cursor for loadInterstitialAd. It is advanced on empty ids and load failures and reset to
    // FIRST only when an ad is shown, not when one loads, so a ready ad from the SECOND id leaves
    // the cursor at SECOND until it is displayed.
    static AD_ID interstitialAdId = AD_ID.FIRST;
    // The most recently requested interstitial; every loadInterstitialAd call past the gate
    // replaces it, and showInterstitialAd decides readiness from this object alone.
    static TUInterstitial interstitial = null;
    static boolean initialized = false;

    // Cursor for loadNativeAd; reset on impression, on a null loaded ad and after the third
    // failure.
    static AD_ID nativeAdId = AD_ID.FIRST;
    // Read inside onNativeAdLoaded to fetch the ad, so the callback always asks whichever loader
    // was created last, not necessarily the one that raised the callback.
    static TUNative nativeLoader = null;

    // ===== Preloaded Native =====
    static AD_ID preloadedNativeAdId = AD_ID.FIRST;
    // Loader whose result is copied into preloadedNativeAd when it finishes loading.
    static TUNative preloadedNativeLoader = null;
    // Gate for loadPreloadedNativeAd: false while a request is in flight or a loaded ad is held;
    // it is set back to true by an empty-id skip, a load failure or a loaded ad that came back
    // null. renderPreloadedNativeAd also reads it to tell "still loading" from "nothing coming".
    static boolean preloadedNativeLoadable = true;
    // Ad held for a later render; stays null until a load succeeds with a non-null ad.
    static NativeAd preloadedNativeAd = null;

    // Cursor for loadRecyclerNativeAd, shared by every list position that requests an ad.
    static AD_ID recyclerNativeAdId = AD_ID.FIRST;
    // Like nativeLoader, read from inside the load callback, so it refers to the latest recycler
    // request.
    static TUNative recyclerNativeLoader = null;

    // One cursor for both loadGoogleBanner and loadGoogleBannerWithRefresh, so a failure in one
    // moves the starting id of the other.
    static AD_ID googleBannerAdId = AD_ID.FIRST;

    // One cursor for both loadBanner and loadBannerWithRefresh.
    static AD_ID bannerAdId = AD_ID.FIRST;

    // Cursor for loadRewardAd; restartRewardAd forces it back to FIRST.
    static AD_ID rewardAdId = AD_ID.FIRST;

    static AD_ID unusedAdId = AD_ID.FIRST;

    static AD_ID unusedBannerAdId = AD_ID.FIRST;

    // Holds the single pending delayed banner reload. Both refreshing banner loaders store into
    // this pair and call cancelRetryTask first, so scheduling a new retry drops any earlier one,
    // whichever banner kind posted it.
    static Handler retryHandler = null;
    // Runnable currently posted on retryHandler, kept so it can be removed by identity.
    static Runnable retryRunnable = null;

    // Main-looper handler carrying the 30 second give-up timer of the current reward attempt; each
    // attempt that reaches the SDK request creates a new one.
    static Handler rewardTimeoutHandler = null;
    // Timer runnable, removed when the attempt loads or fails before it fires.
    static Runnable rewardTimeoutRunnable = null;
    // Set by onReward while the video plays and read when the video closes to choose the reward
    // result; cleared only after a true result is reported.
    static boolean rewardEarned = false;
    // True from the reward load() call until the ad is loaded and shown, the load fails or the
    // timeout fires.
    static boolean rewardLoading = false;

    // Current reward ad. Listeners compare it with the instance they were created for, and the
    // timeout nulls it, so callbacks from replaced or timed-out ads are ignored.
    static TURewardVideoAd rewardVideoAd;

    // Rewarded interstitial; replaced on every attempt and shown as soon as it loads.
    static TUInterstitial rewardedInterstitial = null;
    static AD_ID rewardedInterstitialAdId = AD_ID.FIRST;

    // Splash ad used as the app-open ad; showAppOpenAd shows it only when isAdReady reports true.
    static TUSplashAd appOpenAd;
    static AD_ID appOpenAdId = AD_ID.FIRST;
    // Gate for loadAppOpenAd: closed just before the SDK request and reopened by a load failure,
    // an empty-id skip or the ad being shown.
    static boolean appOpenLoadable = true;

    // Gate for loadInterstitialAd: closed from the request until the loaded ad is shown or the
    // load fails, so a ready ad is not replaced by a new request.
    static boolean interstitialLoadable = true;
    // Callback of the most recent showInterstitialAd call; the invokeInterstitial* helpers and the
    // load-time listener report to it.
    static AppDataUtils.InterstitialAdCloseCallback interstitialCloseCallback = null;
    // Callback of the most recent showAppOpenAd call, reached through onAppOpenDismissed.
    static AppDataUtils.AppOpenAdCallback appOpenCallback = null;
    // The four showing flags are set when the SDK reports the ad on screen and cleared on close or
    // dismiss.
    static boolean rewardShowing = false;
    static boolean rewardedInterstitialShowing = false;
    static boolean appOpenShowing = false;
    static boolean interstitialShowing = false;

    // Loads one TU banner into adContainer without any timed retry. It tries the placement id
    // chosen by bannerAdId, calls itself again with the next id on an empty id or a load failure,
    // and reports onAdFailed after the THIRD id fails. Each attempt creates a new TUBannerView,
    // which is added to the container only once it has loaded.
    static void loadBanner(Activity activity, ViewGroup adContainer, View placeholder, String topOnId1, String topOnId2, String topOnId3, AppDataUtils.CustomBannerAdSize size, AppDataUtils.BannerAdCallback callback) {
        // Returns before any cursor change, so a premium user or a lost connection leaves the
        // cursor where it was.
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity) || adContainer == null) {
            LogUtils.log("CustomBannerAd", "BannerAd not requested. Either Premium User or no internet connection or activity is null or adContainer is null or showAd flag is false");
            notifyBannerFailed(callback);
            return;
        }

        // Selects the id for the current cursor; a null id from the caller is handled the same as
        // an empty one below.
        String placementId = "";
        switch (bannerAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        // Empty ids are skipped without a request. Example: ids ("", "", "x") start at FIRST,
        // FIRST is empty so SECOND is tried, SECOND is empty so THIRD requests "x"; if all three
        // are empty the chain ends after three calls with one failure callback.
        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomBannerAd", "BannerAd not requested, Placement id is null or Empty. Ad number - " + bannerAdId.name());
            switch (bannerAdId) {
                case FIRST:
                    bannerAdId = AD_ID.SECOND;
                    loadBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, callback);
                    return;
                case SECOND:
                    bannerAdId = AD_ID.THIRD;
                    loadBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, callback);
                    return;
                case THIRD:
                    // Wrapping to FIRST without calling again is what ends the recursion; the
                    // failure callback then runs once below.
                    bannerAdId = AD_ID.FIRST;
                    break;
            }
            notifyBannerFailed(callback);
            return;
        }

        // Effectively-final copy captured by the listener for its log lines.
        String finalPlacementId = placementId;
        TUBannerView tuBannerView = new TUBannerView(activity);
        tuBannerView.setPlacementId(placementId);
        tuBannerView.setBannerAdListener(new TUBannerExListener() {
            @Override
            public void onBannerLoaded() {
                // The banner replaces whatever the container held only after a successful load, so
                // a failed attempt leaves an earlier banner in place.
                LogUtils.log("CustomBannerAd", "BannerAd is loaded. Ad id - " + finalPlacementId + " Ad number - " + bannerAdId.name());
                sendSimpleEvent(activity, "banner_load");
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(tuBannerView);
                if (callback != null)
                    callback.onAdLoaded();
                // Resetting here makes the next loadBanner call start again at the first id.
                bannerAdId = AD_ID.FIRST;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogUtils.log("CustomBannerAd", "BannerAd is failed to load. Error - " + adError + " Ad id - " + finalPlacementId + " Ad number - " + bannerAdId.name());
                sendSimpleEvent(activity, "banner_fail");
                // Each fallback call builds a new view and listener with the same arguments; the
                // failed view is never attached.
                switch (bannerAdId) {
                    case FIRST:
                        bannerAdId = AD_ID.SECOND;
                        loadBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, callback);
                        break;
                    case SECOND:
                        bannerAdId = AD_ID.THIRD;
                        loadBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, callback);
                        break;
                    case THIRD:
                        bannerAdId = AD_ID.FIRST;
                        notifyBannerFailed(callback);
                        break;
                }
            }

            @Override
            public void onBannerClicked(TUAdInfo tuAdInfo) {
                sendClickEvent(activity);
                sendSimpleEvent(activity, "banner_click");
            }

            @Override
            public void onBannerShow(TUAdInfo tuAdInfo) {
                LogUtils.log("CustomBannerAd", "BannerAd is show. Ad id - " + finalPlacementId);
                sendAdImpressionEvent(activity, tuAdInfo);
                sendAdEvent(activity, "banner_show", tuAdInfo);
                // The placeholder is hidden on show, not on load, so it stays visible between load
                // and first impression.
                if (placeholder != null)
                    placeholder.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClose(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshed(TUAdInfo tuAdInfo) {
                sendSimpleEvent(activity, "banner_auto_refresh_from_ad_side");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                sendSimpleEvent(activity, "banner_auto_refresh_fail_from_ad_side");
            }

            @Override
            public void onDeeplinkCallback(boolean isSuccess, TUAdInfo adInfo, boolean isRefresh) {

            }

            @Override
            public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo) {

            }
        });

        // Local extras passed to the SDK; the key_* values give a fixed size, and adaptive_type
        // switches between fixed and adaptive sizing.
        Map<String, Object> map = new HashMap<>();
        // Width in physical pixels; every fixed height below is derived from it.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        switch (size) {
            case LARGE_BANNER: {
                // Height is width divided by 3.2; on a 1080 px wide screen (int)(1080 / 3.2f)
                // gives 337.
                int height4 = (int) (screenWidth / 3.2f);
                map.put("key_width", screenWidth);
                map.put("key_height", height4);
                map.put("adaptive_type", 0);
                FrameLayout.LayoutParams fl4 = new FrameLayout.LayoutParams(screenWidth, height4);
                tuBannerView.setLayoutParams(fl4);
                break;
            }
            case MEDIUM_RECTANGLE: {
                // Height is width divided by 1.2; a 1080 px screen gives 900.
                int height5 = (int) (screenWidth / 1.2f);
                map.put("key_width", screenWidth);
                map.put("key_height", height5);
                map.put("adaptive_type", 0);
                FrameLayout.LayoutParams fl5 = new FrameLayout.LayoutParams(screenWidth, height5);
                tuBannerView.setLayoutParams(fl5);
                break;
            }
            // INLINE sends only adaptive_type 1 with no key_width/key_height and sets no layout
            // params on the view.
            case INLINE:
                map.put("adaptive_type", 1);
                break;
            default: {
                // Standard size: height is width divided by 6.4, so 1080 px gives (int)168.75 =
                // 168.
                int height = (int) (screenWidth / 6.4f);
                map.put("key_width", screenWidth);
                map.put("key_height", height);
                map.put("adaptive_type", 0);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(screenWidth, height);
                tuBannerView.setLayoutParams(fl);
                break;
            }
        }
        // Orientation and adaptive width are added for every size, including INLINE.
        map.put("adaptive_orientation", 0);
        map.put("adaptive_width", screenWidth);
        tuBannerView.setLocalExtra(map);
        // The listener and extras are set before loadAd so the first result reaches them.
        tuBannerView.loadAd();

        LogUtils.log("CustomBannerAd", "BannerAd requested.");
        sendSimpleEvent(activity, "banner_request");
    }

    // Same load and fallback chain as loadBanner, but when the THIRD id is empty or fails it also
    // posts a reload after customBannerRefreshInterval seconds. That reload runs the whole chain
    // again from FIRST, so failures keep retrying until a banner loads or cancelRetryTask removes
    // the pending runnable.
    static void loadBannerWithRefresh(Activity activity, ViewGroup adContainer, View placeholder, String topOnId1, String topOnId2, String topOnId3, AppDataUtils.CustomBannerAdSize size, int customBannerRefreshInterval, AppDataUtils.BannerAdCallback callback) {
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity) || adContainer == null) {
            LogUtils.log("CustomBannerAd", "BannerAd not requested. Either Premium User or no internet connection or activity is null or adContainer is null or showAd flag is false");
            // Guard failures report once and schedule nothing, so retrying stops here.
            notifyBannerFailed(callback);
            return;
        }

        String placementId = "";
        switch (bannerAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        // Empty ids fall through to the next id as in loadBanner; only the THIRD case also
        // schedules a retry.
        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomBannerAd", "BannerAd not requested, Placement id is null or Empty. Ad number - " + bannerAdId.name());
            switch (bannerAdId) {
                case FIRST:
                    bannerAdId = AD_ID.SECOND;
                    loadBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                    break;
                case SECOND:
                    bannerAdId = AD_ID.THIRD;
                    loadBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                    break;
                // All three ids empty: the caller is told of the failure and a retry is still
                // scheduled, so an all-empty configuration is re-checked every interval.
                case THIRD: {
                    bannerAdId = AD_ID.FIRST;
                    notifyBannerFailed(callback);
                    // Cancelling first keeps a single pending retry; the new handler and runnable
                    // replace the references that cancelRetryTask cleared.
                    cancelRetryTask();
                    retryHandler = new Handler(Looper.getMainLooper());
                    // The empty or null id is captured only so autoRefreshBanner can log it.
                    String emptyPlacementId = placementId;
                    retryRunnable = () -> autoRefreshBanner(emptyPlacementId, activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                    // Seconds are turned into milliseconds as a long: an interval of 30 posts
                    // after 30000 ms, and the long product cannot overflow int. An interval of 0
                    // posts with no delay.
                    retryHandler.postDelayed(retryRunnable, customBannerRefreshInterval * 1000L);
                    break;
                }
            }
            return;
        }

        String finalPlacementId = placementId;
        TUBannerView tuBannerView = new TUBannerView(activity);
        tuBannerView.setPlacementId(placementId);
        tuBannerView.setBannerAdListener(new TUBannerExListener() {
            @Override
            public void onBannerLoaded() {
                // A successful load removes any pending retry; the handler and runnable references
                // remain set until cancelRetryTask clears them.
                if (retryHandler != null && retryRunnable != null) {
                    retryHandler.removeCallbacks(retryRunnable);
                }
                LogUtils.log("CustomBannerAd", "BannerAd is loaded. Ad id - " + finalPlacementId + " Ad number - " + bannerAdId.name());
                sendSimpleEvent(activity, "banner_load");
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(tuBannerView);
                if (callback != null)
                    callback.onAdLoaded();
                bannerAdId = AD_ID.FIRST;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogUtils.log("CustomBannerAd", "BannerAd is failed to load. Error - " + adError + " Ad id - " + finalPlacementId + " Ad number - " + bannerAdId.name());
                sendSimpleEvent(activity, "banner_fail");
                switch (bannerAdId) {
                    case FIRST:
                        bannerAdId = AD_ID.SECOND;
                        loadBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                        break;
                    case SECOND:
                        bannerAdId = AD_ID.THIRD;
                        loadBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                        break;
                    // Load failure on the last id: reports failure, then schedules autoRefresh
                    // with the same arguments after the interval.
                    case THIRD:
                        bannerAdId = AD_ID.FIRST;
                        notifyBannerFailed(callback);
                        cancelRetryTask();
                        retryHandler = new Handler(Looper.getMainLooper());
                        retryRunnable = () -> autoRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                        retryHandler.postDelayed(retryRunnable, customBannerRefreshInterval * 1000L);
                        break;
                }
            }

            @Override
            public void onBannerClicked(TUAdInfo tuAdInfo) {
                sendClickEvent(activity);
                sendSimpleEvent(activity, "banner_click");
            }

            @Override
            public void onBannerShow(TUAdInfo tuAdInfo) {
                LogUtils.log("CustomBannerAd", "BannerAd is show. Ad id - " + finalPlacementId);
                sendAdImpressionEvent(activity, tuAdInfo);
                sendAdEvent(activity, "banner_show", tuAdInfo);
                if (placeholder != null)
                    placeholder.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClose(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshed(TUAdInfo tuAdInfo) {
                sendSimpleEvent(activity, "banner_auto_refresh_from_ad_side");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                sendSimpleEvent(activity, "banner_auto_refresh_fail_from_ad_side");
            }

            @Override
            public void onDeeplinkCallback(boolean isSuccess, TUAdInfo adInfo, boolean isRefresh) {

            }

            @Override
            public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo) {

            }
        });

        Map<String, Object> map = new HashMap<>();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        switch (size) {
            case LARGE_BANNER: {
                int height4 = (int) (screenWidth / 3.2f);
                map.put("key_width", screenWidth);
                map.put("key_height", height4);
                map.put("adaptive_type", 0);
                FrameLayout.LayoutParams fl4 = new FrameLayout.LayoutParams(screenWidth, height4);
                tuBannerView.setLayoutParams(fl4);
                break;
            }
            case MEDIUM_RECTANGLE: {
                int height5 = (int) (screenWidth / 1.2f);
                map.put("key_width", screenWidth);
                map.put("key_height", height5);
                map.put("adaptive_type", 0);
                FrameLayout.LayoutParams fl5 = new FrameLayout.LayoutParams(screenWidth, height5);
                tuBannerView.setLayoutParams(fl5);
                break;
            }
            case INLINE:
                map.put("adaptive_type", 1);
                break;
            default: {
                int height = (int) (screenWidth / 6.4f);
                map.put("key_width", screenWidth);
                map.put("key_height", height);
                map.put("adaptive_type", 0);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(screenWidth, height);
                tuBannerView.setLayoutParams(fl);
                break;
            }
        }
        map.put("adaptive_orientation", 0);
        map.put("adaptive_width", screenWidth);
        tuBannerView.setLocalExtra(map);
        tuBannerView.loadAd();

        LogUtils.log("CustomBannerAd", "BannerAd requested.");
        sendSimpleEvent(activity, "banner_request");
    }

    // Runs from the retry handler after an all-empty id chain. It logs the captured id, sends the
    // custom refresh event and restarts loadBannerWithRefresh, whose cursor is already FIRST.
    private static void autoRefreshBanner(String finalPlacementId, Activity activity, ViewGroup adContainer, View placeholder, String topOnId1, String topOnId2, String topOnId3, AppDataUtils.CustomBannerAdSize size, int customBannerRefreshInterval, AppDataUtils.BannerAdCallback callback) {
        LogUtils.log("CustomBannerAd", "BannerAd is auto refresh. Ad id - " + finalPlacementId);
        sendSimpleEvent(activity, "banner_auto_refresh_custom_when_ad_fail");
        loadBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
    }

    // Retry target after a real load failure on the last id; apart from the log line it matches
    // autoRefreshBanner.
    private static void autoRefresh(Activity activity, ViewGroup adContainer, View placeholder, String topOnId1, String topOnId2, String topOnId3, AppDataUtils.CustomBannerAdSize size, int customBannerRefreshInterval, AppDataUtils.BannerAdCallback callback) {
        LogUtils.log("CustomBannerAd", "BannerAd is auto refresh");
        sendSimpleEvent(activity, "banner_auto_refresh_custom_when_ad_fail");
        loadBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
    }

    // Refreshing banner built on the Google Mobile Ads AdView, where the three ids are ad unit
    // ids. It uses googleBannerAdId and the shared retry pair in the same way
    // loadBannerWithRefresh does, so scheduling here cancels a pending TU banner retry and vice
    // versa.
    static void loadGoogleBannerWithRefresh(Activity activity, ViewGroup adContainer, View placeholder, String topOnId1, String topOnId2, String topOnId3, AppDataUtils.CustomBannerAdSize size, int customBannerRefreshInterval, AppDataUtils.BannerAdCallback callback) {
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity) || adContainer == null) {
            LogUtils.log("CustomBannerAd", "BannerAd(Google Auto Refresh) not requested. Either Premium User or no internet connection or activity is null or adContainer is null or showAd flag is false");
            notifyGoogleBannerFailed(callback);
            return;
        }

        String placementId = "";
        switch (googleBannerAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        // Empty-id fallback; after THIRD it reports failure and schedules autoRefreshGoogleBanner
        // after the interval.
        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomBannerAd", "BannerAd(Google Auto Refresh) not requested, Placement id is null or Empty. Ad number - " + googleBannerAdId.name());
            switch (googleBannerAdId) {
                case FIRST:
                    googleBannerAdId = AD_ID.SECOND;
                    loadGoogleBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                    break;
                case SECOND:
                    googleBannerAdId = AD_ID.THIRD;
                    loadGoogleBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                    break;
                case THIRD:
                    googleBannerAdId = AD_ID.FIRST;
                    notifyGoogleBannerFailed(callback);
                    cancelRetryTask();
                    retryHandler = new Handler(Looper.getMainLooper());
                    retryRunnable = () -> autoRefreshGoogleBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                    retryHandler.postDelayed(retryRunnable, customBannerRefreshInterval * 1000L);
                    break;
            }
            return;
        }

        // Maps the library-neutral size enum to an AdSize and request; only COLLAPSIBLE adds
        // network extras.
        AdSize adSize;
        AdRequest adRequest;
        switch (size) {
            // Anchored adaptive size for the width from AppDataUtils.getAdWidth, with a
            // "collapsible" = "bottom" extra passed through AdMobAdapter on the request.
            case COLLAPSIBLE:
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AppDataUtils.getAdWidth(activity));
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                break;
            // Inline adaptive size for the same width; LARGE_BANNER and MEDIUM_RECTANGLE use the
            // library's fixed sizes.
            case INLINE:
                adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, AppDataUtils.getAdWidth(activity));
                adRequest = new AdRequest.Builder().build();
                break;
            case LARGE_BANNER:
                adSize = AdSize.LARGE_BANNER;
                adRequest = new AdRequest.Builder().build();
                break;
            case MEDIUM_RECTANGLE:
                adSize = AdSize.MEDIUM_RECTANGLE;
                adRequest = new AdRequest.Builder().build();
                break;
            default:
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AppDataUtils.getAdWidth(activity));
                adRequest = new AdRequest.Builder().build();
                break;
        }

        String finalPlacementId2 = placementId;
        // A new AdView is created for every attempt; failed ones are never attached to the
        // container.
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(finalPlacementId2);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Cancels the pending retry, but leaves the references set, as in the TU
                // refreshing banner.
                if (retryHandler != null && retryRunnable != null) {
                    retryHandler.removeCallbacks(retryRunnable);
                }
                LogUtils.log("CustomBannerAd", "BannerAd(Google Auto Refresh) is loaded. Ad id - " + finalPlacementId2 + " Ad number - " + googleBannerAdId.name());
                sendSimpleEvent(activity, "banner_load");
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                // Unlike the TU banners, the placeholder is hidden as soon as the ad loads.
                if (placeholder != null)
                    placeholder.setVisibility(View.GONE);
                if (callback != null)
                    callback.onAdLoaded();
                googleBannerAdId = AD_ID.FIRST;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtils.log("CustomBannerAd", "BannerAd(Google Auto Refresh) is failed to load. Error - " + loadAdError + " Ad id - " + finalPlacementId2 + " Ad number - " + googleBannerAdId.name());
                sendSimpleEvent(activity, "banner_fail");
                switch (googleBannerAdId) {
                    case FIRST:
                        googleBannerAdId = AD_ID.SECOND;
                        loadGoogleBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                        break;
                    case SECOND:
                        googleBannerAdId = AD_ID.THIRD;
                        loadGoogleBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                        break;
                    // Last id failed: report, replace any pending retry and post
                    // autoRefreshGoogleBanner after customBannerRefreshInterval * 1000 ms.
                    case THIRD:
                        googleBannerAdId = AD_ID.FIRST;
                        notifyGoogleBannerFailed(callback);
                        cancelRetryTask();
                        retryHandler = new Handler(Looper.getMainLooper());
                        retryRunnable = () -> autoRefreshGoogleBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
                        retryHandler.postDelayed(retryRunnable, customBannerRefreshInterval * 1000L);
                        break;
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                LogUtils.log("CustomBannerAd", "BannerAd(Google Auto Refresh) is show. Ad id - " + finalPlacementId2);
                // AdView supplies no TUAdInfo, so null is passed and the helpers log their no-info
                // variants.
                sendAdImpressionEvent(activity, null);
                sendAdEvent(activity, "banner_show", null);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                sendClickEvent(activity);
                sendSimpleEvent(activity, "banner_click");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }
        });
        LogUtils.log("CustomBannerAd", "BannerAd(Google Auto Refresh) Requested.");
        sendSimpleEvent(activity, "banner_request");
    }

    // One-shot Google Mobile Ads banner: the same id fallback as loadGoogleBannerWithRefresh, but
    // nothing is scheduled after the last failure, and the placeholder argument is never touched.
    static void loadGoogleBanner(Activity activity, ViewGroup adContainer, View placeholder, String topOnId1, String topOnId2, String topOnId3, AppDataUtils.CustomBannerAdSize size, AppDataUtils.BannerAdCallback callback) {
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity) || adContainer == null) {
            LogUtils.log("CustomBannerAd", "BannerAd(Google) not requested. Either Premium User or no internet connection or activity is null or adContainer is null or showAd flag is false");
            notifyGoogleBannerFailed(callback);
            return;
        }

        String placementId = "";
        switch (googleBannerAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomBannerAd", "BannerAd(Google) not requested, Placement id is null or Empty. Ad number - " + googleBannerAdId.name());
            switch (googleBannerAdId) {
                case FIRST:
                    googleBannerAdId = AD_ID.SECOND;
                    loadGoogleBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, callback);
                    return;
                case SECOND:
                    googleBannerAdId = AD_ID.THIRD;
                    loadGoogleBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, callback);
                    return;
                // Wrapping to FIRST ends the chain; the single failure callback follows the
                // switch.
                case THIRD:
                    googleBannerAdId = AD_ID.FIRST;
                    break;
            }
            notifyGoogleBannerFailed(callback);
            return;
        }

        AdSize adSize;
        AdRequest adRequest;
        switch (size) {
            case COLLAPSIBLE:
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AppDataUtils.getAdWidth(activity));
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                break;
            case INLINE:
                adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, AppDataUtils.getAdWidth(activity));
                adRequest = new AdRequest.Builder().build();
                break;
            case LARGE_BANNER:
                adSize = AdSize.LARGE_BANNER;
                adRequest = new AdRequest.Builder().build();
                break;
            case MEDIUM_RECTANGLE:
                adSize = AdSize.MEDIUM_RECTANGLE;
                adRequest = new AdRequest.Builder().build();
                break;
            default:
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AppDataUtils.getAdWidth(activity));
                adRequest = new AdRequest.Builder().build();
                break;
        }

        String finalPlacementId = placementId;
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(finalPlacementId);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LogUtils.log("CustomBannerAd", "BannerAd(Google) is loaded. Ad id - " + finalPlacementId + " Ad number - " + googleBannerAdId.name());
                sendSimpleEvent(activity, "banner_load");
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                if (callback != null)
                    callback.onAdLoaded();
                // Resets the shared Google cursor so the next request of either Google banner
                // method starts at the first id.
                googleBannerAdId = AD_ID.FIRST;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                LogUtils.log("CustomBannerAd", "BannerAd(Google) is failed to load. Error - " + loadAdError + " Ad id - " + finalPlacementId + " Ad number - " + googleBannerAdId.name());
                sendSimpleEvent(activity, "banner_fail");
                switch (googleBannerAdId) {
                    case FIRST:
                        googleBannerAdId = AD_ID.SECOND;
                        loadGoogleBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, callback);
                        break;
                    case SECOND:
                        googleBannerAdId = AD_ID.THIRD;
                        loadGoogleBanner(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, callback);
                        break;
                    case THIRD:
                        googleBannerAdId = AD_ID.FIRST;
                        notifyGoogleBannerFailed(callback);
                        break;
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                LogUtils.log("CustomBannerAd", "BannerAd(Google) is show. Ad id - " + finalPlacementId);
                sendAdImpressionEvent(activity, null);
                sendAdEvent(activity, "banner_show", null);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                sendClickEvent(activity);
                sendSimpleEvent(activity, "banner_click");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }
        });
        LogUtils.log("CustomBannerAd", "BannerAd(Google) Requested.");
        sendSimpleEvent(activity, "banner_request");
    }

    // Retry target of loadGoogleBannerWithRefresh; it restarts the chain from the cursor, already
    // FIRST.
    private static void autoRefreshGoogleBanner(Activity activity, ViewGroup adContainer, View placeholder, String topOnId1, String topOnId2, String topOnId3, AppDataUtils.CustomBannerAdSize size, int customBannerRefreshInterval, AppDataUtils.BannerAdCallback callback) {
        LogUtils.log("CustomBannerAd", "BannerAd(Google Auto Refresh) is auto refresh.");
        sendSimpleEvent(activity, "banner_auto_refresh_custom_when_ad_fail");
        loadGoogleBannerWithRefresh(activity, adContainer, placeholder, topOnId1, topOnId2, topOnId3, size, customBannerRefreshInterval, callback);
    }

    // Fires when an attempt has neither loaded nor failed 30 seconds after its request. Clearing
    // rewardVideoAd makes that attempt's late callbacks fail their identity check, so the caller
    // does not get onAdLoaded after this onAdFailed.
    private static void onRewardTimeout(AppDataUtils.RewardAdCallback completeListenerCallback){
        rewardLoading = false;
        if (completeListenerCallback != null)
            completeListenerCallback.onAdFailed();
        rewardVideoAd = null;
        LogUtils.log("CustomRewardAd", "Time Out");
    }

    // ===============================================
    // InterstitialAd
    // ===============================================
    static void loadInterstitialAd(Activity activity, String topOnId1, String topOnId2, String topOnId3) {
        // Preloads an interstitial for showInterstitialAd; callers get no load result. It tries
        // ids in cursor order, gives up silently after THIRD, and the gate below stops duplicate
        // requests while one is pending or ready.
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity)) {
            LogUtils.log("CustomInterstitialAd", "InterstitialAd not requested. Either Premium User or no internet connection or activity is null");
            return;
        }

        // Calls made while a request is pending or a loaded ad is still unshown return here
        // without touching the cursor.
        if (!interstitialLoadable) {
            LogUtils.log("CustomInterstitialAd", "InterstitialAd is not load again. It load after loaded ad is show.");
            return;
        }
        // Closed before the id is chosen; the empty-id path below reopens it so its own recursive
        // call is not refused.
        interstitialLoadable = false;

        String placementId = "";
        switch (interstitialAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomInterstitialAd", "InterstitialAd not requested, Placement id is null or Empty. Ad number - " + interstitialAdId.name());
            // Must be reopened before recursing, otherwise the next-id call would stop at the
            // gate.
            interstitialLoadable = true;
            switch (interstitialAdId) {
                case FIRST:
                    interstitialAdId = AD_ID.SECOND;
                    loadInterstitialAd(activity, topOnId1, topOnId2, topOnId3);
                    break;
                case SECOND:
                    interstitialAdId = AD_ID.THIRD;
                    loadInterstitialAd(activity, topOnId1, topOnId2, topOnId3);
                    break;
                case THIRD:
                    interstitialAdId = AD_ID.FIRST;
                    break;
            }
            return;
        }

        String finalPlacementId = placementId;
        // Replaces the static field at once, so showInterstitialAd sees this new, not yet ready,
        // object until it loads.
        interstitial = new TUInterstitial(activity, placementId);
        interstitial.setAdListener(new TUInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogUtils.log("CustomInterstitialAd", "InterstitialAd is loaded. Ad id - " + finalPlacementId + " Ad number - " + interstitialAdId.name());
                sendSimpleEvent(activity, "interstitial_load");
                // Keeps the gate closed while a ready ad waits to be shown.
                interstitialLoadable = false;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtils.log("CustomInterstitialAd", "InterstitialAd is failed to load. Error - " + adError + " Ad id - " + finalPlacementId + " Ad number - " + interstitialAdId.name());
                sendSimpleEvent(activity, "interstitial_fail");
                // Reopened before falling through to the next id, for the same reason as the
                // empty-id path.
                interstitialLoadable = true;
                switch (interstitialAdId) {
                    case FIRST:
                        interstitialAdId = AD_ID.SECOND;
                        loadInterstitialAd(activity, topOnId1, topOnId2, topOnId3);
                        break;
                    case SECOND:
                        interstitialAdId = AD_ID.THIRD;
                        loadInterstitialAd(activity, topOnId1, topOnId2, topOnId3);
                        break;
                    // After the third failure nothing further is requested and no callback runs;
                    // the next call starts at the first id.
                    case THIRD:
                        interstitialAdId = AD_ID.FIRST;
                        break;
                }
            }

            @Override
            public void onInterstitialAdClicked(TUAdInfo tuAdInfo) {
                sendClickEvent(activity);
                sendSimpleEvent(activity, "interstitial_click");
            }

            @Override
            public void onInterstitialAdShow(TUAdInfo tuAdInfo) {
                LogUtils.log("CustomInterstitialAd", "InterstitialAd is show. Ad id - " + finalPlacementId + " Ad number - " + interstitialAdId.name());
                sendAdEvent(activity, "interstitial_show", tuAdInfo);
                sendAdImpressionEvent(activity, tuAdInfo);
                // Showing reopens the gate so the next loadInterstitialAd can preload again, and
                // resets the cursor.
                interstitialLoadable = true;
                interstitialAdId = AD_ID.FIRST;
                interstitialShowing = true;
            }

            @Override
            public void onInterstitialAdClose(TUAdInfo tuAdInfo) {
                sendSimpleEvent(activity, "interstitial_close");
                LogUtils.log("CustomInterstitialAd", "InterstitialAd is Close.");
                interstitialShowing = false;
                // In the dialog path of showInterstitialAd this listener is still attached, so the
                // caller's onAdClosed comes from here while onAdShowed was already sent by
                // showInterstitialInDialog.
                invokeInterstitialClose();
            }

            @Override
            public void onInterstitialAdVideoStart(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }

            @Override
            public void onDeeplinkCallback(TUAdInfo tuAdInfo, boolean b) {
                
            }

            @Override
            public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo) {

            }
        });

        interstitial.load();
        LogUtils.log("CustomInterstitialAd", "InterstitialAd requested.");
        sendSimpleEvent(activity, "interstitial_request");
    }

    // Shows the preloaded interstitial and reports through the stored callback. Null activity, the
    // AdManager timer still running, or an exception all report onAdShowed then onAdClosed so the
    // caller carries on; an ad that is not ready reports onAdFailed only. With dialogFlag a
    // full-screen dialog is shown for dialogTime ms before the ad.
    static void showInterstitialAd(Activity activity, boolean dialogFlag, int dialogResId, int dialogTime, AppDataUtils.InterstitialAdCloseCallback callback) {
        // Stored before any check so every outcome below, including the helpers, reaches this
        // caller.
        interstitialCloseCallback = callback;

        if (activity == null) {
            LogUtils.log("CustomInterstitialAd", "InterstitialAd is not show. Activity is null");
            invokeInterstitialShown();
            invokeInterstitialClose();
            return;
        }

        // Not-ready reports onAdFailed only, with no close callback.
        if (interstitial == null || !interstitial.isAdReady()) {
            LogUtils.log("CustomInterstitialAd", "InterstitialAd is not show (Not Ready). Showing Custom InterstitialAd...");
            invokeInterstitialNotReady();
            return;
        }

        // When AdManager.interstitialReady is false the ad is kept for later and the caller is
        // told it was shown and closed.
        if (!AdManager.interstitialReady) {
            LogUtils.log("CustomInterstitialAd", "InterstitialAd is not show. Timer is running");
            invokeInterstitialShown();
            invokeInterstitialClose();
            return;
        }

        try {
            // Dialog path: the cover dialog uses dialogResId as its layout, and the load-time
            // listener stays attached, so close events arrive through loadInterstitialAd's
            // listener.
            if (dialogFlag) {
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                dialog.setContentView(dialogResId);
                if (dialog.getWindow() != null) {
                    // On API 28 and above the window attributes are set to draw into the
                    // short-edge display cutout.
                    if (Build.VERSION.SDK_INT >= 28) {
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }
                    dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    // Immersive sticky flags hide the status and navigation bars while keeping the
                    // layout stable behind them.
                    dialog.getWindow().getDecorView().setSystemUiVisibility(
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
                }
                // Not cancelable, so the back key cannot dismiss the dialog before the ad appears.
                dialog.setCancelable(false);
                // The dialog is shown only for a live activity, but the delayed show below is
                // posted either way.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                // The Handler binds to the calling thread's looper; after dialogTime milliseconds
                // the ad is shown and the dialog dismissed.
                new Handler().postDelayed(() -> showInterstitialInDialog(activity, dialog), dialogTime);
            } else {
                // Direct path: the load-time listener is replaced, so on close this one sends
                // onAdShowed and then onAdClosed itself; its load callbacks are empty because the
                // ad is already loaded.
                interstitial.setAdListener(new TUInterstitialExListener() {
                    @Override
                    public void onInterstitialAdLoaded() {

                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {

                    }

                    @Override
                    public void onInterstitialAdClicked(TUAdInfo tuAdInfo) {
                        sendClickEvent(activity);
                        sendSimpleEvent(activity, "interstitial_click");
                    }

                    @Override
                    public void onInterstitialAdShow(TUAdInfo tuAdInfo) {
                        LogUtils.log("CustomInterstitialAd", "InterstitialAd is show. Ad number - " + interstitialAdId.name());
                        sendAdEvent(activity, "interstitial_show", tuAdInfo);
                        sendAdImpressionEvent(activity, tuAdInfo);
                        interstitialLoadable = true;
                        interstitialAdId = AD_ID.FIRST;
                        interstitialShowing = true;
                    }

                    @Override
                    public void onInterstitialAdClose(TUAdInfo tuAdInfo) {
                        LogUtils.log("CustomInterstitialAd", "InterstitialAd is close.");
                        sendSimpleEvent(activity, "interstitial_close");
                        interstitialShowing = false;
                        invokeInterstitialShown();
                        invokeInterstitialClose();
                    }

                    @Override
                    public void onInterstitialAdVideoStart(TUAdInfo tuAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoEnd(TUAdInfo tuAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {

                    }

                    @Override
                    public void onDeeplinkCallback(TUAdInfo tuAdInfo, boolean b) {

                    }

                    @Override
                    public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo) {

                    }
                });
                // The interstitial timer starts right after the show call, whether or not the ad
                // then appears.
                interstitial.show(activity);
                AdManager.startInterstitialTimer();
            }
        } catch (Exception exception) {
            // Any exception from the dialog setup or the show is reported as shown and closed.
            invokeInterstitialShown();
            invokeInterstitialClose();
        }
    }

    // Dismisses only when the activity is alive and the dialog is still up; an exception from
    // dismiss is swallowed.
    private static void dismissDialogSafely(Activity activity, Dialog dialog) {
        if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.log("", "");
            }
        }
    }

    // Sends onAdShowed before the show call, starts the interstitial timer and keeps the dialog
    // for another 500 ms before dismissing it.
    private static void showInterstitialInDialog(Activity activity, Dialog dialog) {
        invokeInterstitialShown();
        interstitial.show(activity);
        AdManager.startInterstitialTimer();
        new Handler().postDelayed(() -> dismissDialogSafely(activity, dialog), 500);
    }

    // The three invoke helpers read the static callback, so they report to the most recent
    // showInterstitialAd caller and do nothing when it passed null.
    static void invokeInterstitialShown() {
        if (interstitialCloseCallback != null)
            interstitialCloseCallback.onAdShowed();
    }

    static void invokeInterstitialClose() {
        if (interstitialCloseCallback != null)
            interstitialCloseCallback.onAdClosed();
    }

    private static void invokeInterstitialNotReady() {
        if (interstitialCloseCallback != null)
            interstitialCloseCallback.onAdFailed();
    }

    // Renders the ad held by loadPreloadedNativeAd into dialogAdContainer after delay
    // milliseconds. Unlike the other loaders there is no internet check, because no request is
    // made here.
    static void scheduleShowPreloadedNativeAd(Context context, ViewGroup dialogAdContainer, View dialogAdPlaceholder,
                                              int nativeId, int delay, AppDataUtils.NativeAdCallbackPreLoaded callback) {
        if (context == null || AdManager.isPremiumUser() || dialogAdContainer == null) {
            LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(PreLoaded) not requested. Either Premium User or Context is null or adContainer is null or showAd flag is false");
            notifyPreloadedNativeAdFailed(callback);
            return;
        }

        Handler mainHandler = new Handler();
        // Example with delay 500: if the ad is still loading, renderPreloadedNativeAd reschedules
        // through this method, so it is checked every 500 ms until it arrives or loading stops.
        mainHandler.postDelayed(() -> renderPreloadedNativeAd(context, callback, dialogAdContainer, dialogAdPlaceholder, nativeId, delay), delay);
    }

    private static void renderPreloadedNativeAd(Context context, AppDataUtils.NativeAdCallbackPreLoaded callback,
                                                ViewGroup dialogAdContainer, View dialogAdPlaceholder, int nativeId,
                                                int delay) {
        // Null ad with a closed gate means a request is in flight, so it waits again; with an open
        // gate nothing is coming, so the caller gets onPreloadedAdFailed.
        if (preloadedNativeAd == null) {
            LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(PreLoaded) is null in Handler");
            // Still loading: check again after the same delay
            if (!preloadedNativeLoadable) {
                scheduleShowPreloadedNativeAd(context, dialogAdContainer, dialogAdPlaceholder, nativeId, delay, callback);
            } else {
                notifyPreloadedNativeAdFailed(callback);
            }
            return;
        }

        preloadedNativeAd.setNativeEventListener(new AdClassTopOnClosure9(context, callback));

        preloadedNativeAd.setDislikeCallbackListener(new AdClassTopOnClosure10());

        // The ad view replaces the container's contents and the placeholder is hidden before
        // rendering starts.
        TUNativeAdView mTUNativeAdView = new TUNativeAdView(context);
        dialogAdContainer.removeAllViews();
        dialogAdContainer.setVisibility(View.VISIBLE);
        dialogAdContainer.addView(mTUNativeAdView);
        if (dialogAdPlaceholder != null)
            dialogAdPlaceholder.setVisibility(View.GONE);
        TUNativePrepareInfo tuNativePrepareInfo = null;
        // Express ads draw their own layout, so no inflated view is passed and the prepare info
        // stays null.
        if (preloadedNativeAd.isNativeExpress()) {
            preloadedNativeAd.renderAdContainer(mTUNativeAdView, null);
        } else {
            // Self-rendered ads inflate the caller's nativeId layout and fill it from the ad
            // material before rendering.
            tuNativePrepareInfo = new TUNativePrepareInfo();
            View view = LayoutInflater.from(context).inflate(nativeId, null);
            bindNativeAdViews(context, preloadedNativeAd.getAdMaterial(), view, tuNativePrepareInfo);
            preloadedNativeAd.renderAdContainer(mTUNativeAdView, view);
        }
        // Prepare runs last, with the bound views and click list for self-rendered ads, or null
        // for express ones.
        preloadedNativeAd.prepare(mTUNativeAdView, tuNativePrepareInfo);
    }

    // Removes the pending banner retry and clears both references; it does nothing unless both are
    // set. Both refreshing banner loaders call it before scheduling, and ActivityLifecycleHandler
    // calls it when a non-ad activity pauses.
    static void cancelRetryTask() {
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
            retryHandler = null;
            retryRunnable = null;
        }
    }

    static void loadRewardedInterstitialAd(Activity activity, String topOnId1, String topOnId2, String topOnId3, AppDataUtils.RewardedInterstitialCallback callback) {
        // Loads and immediately shows a rewarded interstitial. There is no loadable gate, so each
        // call starts a new request, and the callback gets onAdLoaded, onAdClosed, or onAdFailed
        // once all ids are exhausted.
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity)) {
            LogUtils.log("CustomRewardedInterstitialAd", "InterstitialAd(Rewarded) not requested. Either Premium User or no internet connection or activity is null or showAd flag is false");
            if (callback != null)
                callback.onAdFailed();
            return;
        }

        String placementId = "";
        switch (rewardedInterstitialAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        // Empty ids fall through to the next id; after THIRD the cursor wraps and onAdFailed is
        // sent.
        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomRewardedInterstitialAd", "RewardedInterstitialAd not requested, Placement id is null or Empty. Ad number - " + rewardedInterstitialAdId.name());
            switch (rewardedInterstitialAdId) {
                case FIRST:
                    rewardedInterstitialAdId = AD_ID.SECOND;
                    loadRewardedInterstitialAd(activity, topOnId1, topOnId2, topOnId3, callback);
                    break;
                case SECOND:
                    rewardedInterstitialAdId = AD_ID.THIRD;
                    loadRewardedInterstitialAd(activity, topOnId1, topOnId2, topOnId3, callback);
                    break;
                case THIRD:
                    rewardedInterstitialAdId = AD_ID.FIRST;
                    if (callback != null)
                        callback.onAdFailed();
                    break;
            }
            return;
        }

        String finalPlacementId = placementId;
        rewardedInterstitial = new TUInterstitial(activity, placementId);
        rewardedInterstitial.setAdListener(new TUInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogUtils.log("CustomRewardedInterstitialAd", "InterstitialAd(Rewarded) is loaded. Ad id - " + finalPlacementId + " Ad number - " + rewardedInterstitialAdId.name());
                sendSimpleEvent(activity, "reward_interstitial_load");
                if (callback != null)
                    callback.onAdLoaded();
                // Shows straight from the load callback on the activity captured at request time;
                // if the ad is not ready nothing is shown after onAdLoaded.
                if (rewardedInterstitial.isAdReady()) {
                    rewardedInterstitial.show(activity);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtils.log("CustomRewardedInterstitialAd", "InterstitialAd(Rewarded) is failed to load. Error - " + adError + " Ad id - " + finalPlacementId + " Ad number - " + rewardedInterstitialAdId.name());
                sendSimpleEvent(activity, "reward_interstitial_fail");
                switch (rewardedInterstitialAdId) {
                    case FIRST:
                        rewardedInterstitialAdId = AD_ID.SECOND;
                        loadRewardedInterstitialAd(activity, topOnId1, topOnId2, topOnId3, callback);
                        break;
                    case SECOND:
                        rewardedInterstitialAdId = AD_ID.THIRD;
                        loadRewardedInterstitialAd(activity, topOnId1, topOnId2, topOnId3, callback);
                        break;
                    case THIRD:
                        rewardedInterstitialAdId = AD_ID.FIRST;
                        if (callback != null)
                            callback.onAdFailed();
                        break;
                }
            }

            @Override
            public void onInterstitialAdClicked(TUAdInfo tuAdInfo) {
                sendClickEvent(activity);
                sendSimpleEvent(activity, "reward_interstitial_click");
            }

            @Override
            public void onInterstitialAdShow(TUAdInfo tuAdInfo) {
                LogUtils.log("CustomRewardedInterstitialAd", "InterstitialAd(Rewarded) is show. Ad id - " + finalPlacementId + " Ad number - " + rewardedInterstitialAdId.name());
                sendAdEvent(activity, "reward_interstitial_show", tuAdInfo);
                sendAdImpressionEvent(activity, tuAdInfo);
                // The cursor resets on show, not on load.
                rewardedInterstitialAdId = AD_ID.FIRST;
                rewardedInterstitialShowing = true;
            }

            @Override
            public void onInterstitialAdClose(TUAdInfo tuAdInfo) {
                sendSimpleEvent(activity, "reward_interstitial_close");
                LogUtils.log("CustomRewardedInterstitialAd", "InterstitialAd(Rewarded) Close.");
                rewardedInterstitialShowing = false;
                // Close is reported through the caller's callback; this format has no reward
                // result.
                if (callback != null)
                    callback.onAdClosed();
            }

            @Override
            public void onInterstitialAdVideoStart(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }

            @Override
            public void onDeeplinkCallback(TUAdInfo tuAdInfo, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo) {

            }
        });

        rewardedInterstitial.load();
        LogUtils.log("CustomRewardedInterstitialAd", "InterstitialAd(Rewarded) is requested");
        sendSimpleEvent(activity, "reward_interstitial_request");
    }

    static void loadRewardAd(Activity activity, String topOn1, String topOnId2, String topOnId3,
                             AppDataUtils.RewardAdCallback callback) {
        // Loads a rewarded video, shows it as soon as it is ready, and reports onRewardResult when
        // it closes. Each request gets its own 30 second timeout, and the failure chain walks the
        // three ids before onAdFailed.
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity)) {
            LogUtils.log("CustomRewardAd", "RewardAd not requested. Either Premium User or no internet connection or activity is null or showAd flag is false");
            if (callback != null)
                callback.onAdFailed();
            return;
        }

        String placementId = "";
        switch (rewardAdId) {
            case FIRST:
                placementId = topOn1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        // Empty ids are skipped before any timeout is posted, so only attempts that reach the SDK
        // request are timed.
        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomRewardAd", "RewardAd not requested, Placement id is null or Empty. Ad number - " + rewardAdId.name());
            switch (rewardAdId) {
                case FIRST:
                    rewardAdId = AD_ID.SECOND;
                    loadRewardAd(activity, topOn1, topOnId2, topOnId3, callback);
                    break;
                case SECOND:
                    rewardAdId = AD_ID.THIRD;
                    loadRewardAd(activity, topOn1, topOnId2, topOnId3, callback);
                    break;
                case THIRD:
                    rewardAdId = AD_ID.FIRST;
                    if (callback != null)
                        callback.onAdFailed();
                    break;
            }
            return;
        }

        String finalPlacementId = placementId;
        // Give up if the ad does not load within 30 seconds
        rewardTimeoutHandler = new Handler(Looper.getMainLooper());
        rewardTimeoutRunnable = () -> onRewardTimeout(callback);
        rewardTimeoutHandler.postDelayed(rewardTimeoutRunnable, 30000);
        // The instance captured here is compared with the static field in the load callbacks.
        // Example: the timeout fires at 30 s and nulls the field; a load arriving at 35 s sees a
        // different value and returns without calling onAdLoaded or showing.
        TURewardVideoAd currentRewardAd = new TURewardVideoAd(activity, placementId);
        rewardVideoAd = currentRewardAd;
        rewardVideoAd.setAdListener(new TURewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (rewardVideoAd != currentRewardAd)
                    return;
                // The timer is cancelled before anything else; on failure the recursive call then
                // posts a fresh 30 second timer for the next id.
                if (rewardTimeoutHandler != null && rewardTimeoutRunnable != null) {
                    rewardTimeoutHandler.removeCallbacks(rewardTimeoutRunnable);
                }
                LogUtils.log("CustomRewardAd", "RewardAd is loaded. Ad id - " + finalPlacementId + " Ad number - " + rewardAdId.name());
                sendSimpleEvent(activity, "reward_load");
                if (callback != null)
                    callback.onAdLoaded();
                // onAdLoaded is sent before the show; rewardLoading is cleared only when the ad is
                // ready and show is called.
                if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
                    rewardLoading = false;
                    rewardVideoAd.show(activity);
                }
                // Reset on load here, unlike most other formats, which reset on impression.
                rewardAdId = AD_ID.FIRST;
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if (rewardVideoAd != currentRewardAd)
                    return;
                if (rewardTimeoutHandler != null && rewardTimeoutRunnable != null) {
                    rewardTimeoutHandler.removeCallbacks(rewardTimeoutRunnable);
                }
                rewardLoading = false;
                LogUtils.log("CustomRewardAd", "RewardAd is failed to load. Error - " + adError + " Ad id - " + finalPlacementId + " Ad number - " + rewardAdId.name());
                sendSimpleEvent(activity, "reward_fail");
                // Each fallback call creates a new TURewardVideoAd, so the failed instance's later
                // callbacks fail the identity check.
                switch (rewardAdId) {
                    case FIRST:
                        rewardAdId = AD_ID.SECOND;
                        loadRewardAd(activity, topOn1, topOnId2, topOnId3, callback);
                        break;
                    case SECOND:
                        rewardAdId = AD_ID.THIRD;
                        loadRewardAd(activity, topOn1, topOnId2, topOnId3, callback);
                        break;
                    case THIRD:
                        rewardAdId = AD_ID.FIRST;
                        if (callback != null)
                            callback.onAdFailed();
                        break;
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(TUAdInfo tuAdInfo) {
                // rewardShowing is cleared again when the video closes.
                rewardShowing = true;
                LogUtils.log("CustomRewardAd", "RewardAd is show. Ad id - " + finalPlacementId + " Ad number - " + rewardAdId.name());
                sendAdImpressionEvent(activity, tuAdInfo);
                sendAdEvent(activity, "reward_show", tuAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, TUAdInfo tuAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(TUAdInfo tuAdInfo) {
                LogUtils.log("CustomRewardAd", "RewardAd is close");
                sendSimpleEvent(activity, "reward_close");
                rewardShowing = false;
                // The result is true only if onReward fired during this showing; the flag is then
                // cleared, so the next video starts false.
                if (rewardEarned) {
                    if (callback != null)
                        callback.onRewardResult(true);
                    rewardEarned = false;
                } else {
                    if (callback != null)
                        callback.onRewardResult(false);
                }
            }

            @Override
            public void onReward(TUAdInfo tuAdInfo) {
                // Only this callback sets the flag; a close without it reports
                // onRewardResult(false).
                rewardEarned = true;
            }

            @Override
            public void onRewardFailed(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onAgainReward(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onAgainRewardFailed(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, TUAdInfo tuAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayClicked(TUAdInfo tuAdInfo) {
                sendClickEvent(activity);
                sendSimpleEvent(activity, "reward_click");
            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(TUAdInfo tuAdInfo) {
            }

            @Override
            public void onDeeplinkCallback(TUAdInfo tuAdInfo, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo){

            }
        });

        // rewardLoading is set after the timer and listener are in place and just before the SDK
        // request.
        rewardLoading = true;
        rewardVideoAd.load();
        LogUtils.log("CustomRewardAd", "RewardAd is requested");
        sendSimpleEvent(activity, "reward_request");
    }

    static void restartRewardAd(Activity activity, String topOnId1, String topOnId2, String topOnId3,
                           AppDataUtils.RewardAdCallback callback) {
        // Forces the first id, so a retry after a partly walked chain does not start at SECOND or
        // THIRD.
        rewardAdId = AD_ID.FIRST;
        loadRewardAd(activity, topOnId1, topOnId2, topOnId3, callback);
    }

    // ===============================================
    // NativeAd
    // ===============================================
    static void loadNativeAd(Activity activity, ViewGroup adContainer, String topOnId1, String topOnId2, String topOnId3, int nativeId, AppDataUtils.NativeAdCallback callback) {
        // Loads a native ad straight into adContainer, falling back through the three ids.
        // onAdLoaded is sent once the ad view is in the container, before rendering; a null ad
        // from the SDK is reported as failure at once, without trying the next id.
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity) || adContainer == null) {
            LogUtils.log("CustomNativeAd", "NativeAd not requested. Either Premium User or no internet connection or activity is null or adContainer is null or showKey is null/empty/notGoogle");
            notifyNativeAdFailed(callback);
            return;
        }

        String placementId = "";
        switch (nativeAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        // Empty ids fall through; after THIRD the cursor wraps and the caller is told once.
        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomNativeAd", "NativeAd not requested. Placement id is null or Empty. Ad number - " + nativeAdId.name());
            switch (nativeAdId) {
                case FIRST:
                    nativeAdId = AD_ID.SECOND;
                    loadNativeAd(activity, adContainer, topOnId1, topOnId2, topOnId3, nativeId, callback);
                    break;
                case SECOND:
                    nativeAdId = AD_ID.THIRD;
                    loadNativeAd(activity, adContainer, topOnId1, topOnId2, topOnId3, nativeId, callback);
                    break;
                case THIRD:
                    nativeAdId = AD_ID.FIRST;
                    notifyNativeAdFailed(callback);
                    break;
            }
        } else {
            // Exceptions while building or requesting the TUNative are caught and reported as a
            // single failure; the cursor is left as it was.
            try {
                String finalPlacementId = placementId;
                nativeLoader = new TUNative(activity, placementId, new TUNativeNetworkListener() {
                    @Override
                    public void onNativeAdLoaded() {
                        // Read from the static loader, which is the one created by the latest
                        // loadNativeAd call.
                        NativeAd mTUNativeAd = nativeLoader.getNativeAd();
                        if (mTUNativeAd == null) {
                            LogUtils.log("CustomNativeAd", "NativeAd is null");
                            // A null ad resets the cursor instead of moving to the next id.
                            nativeAdId = AD_ID.FIRST;
                            notifyNativeAdFailed(callback);
                            return;
                        }

                        LogUtils.log("CustomNativeAd", "NativeAd is loaded.  Ad id - " + finalPlacementId + " Ad number - " + nativeAdId.name());
                        sendSimpleEvent(activity, "native_load");

                        // The container is cleared and shown, and the caller notified, before the
                        // ad is rendered into the new view.
                        TUNativeAdView mTUNativeAdView = new TUNativeAdView(activity);
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.addView(mTUNativeAdView);
                        if (callback != null)
                            callback.onAdLoaded();
                        mTUNativeAd.setNativeEventListener(new TUNativeEventListener() {
                            @Override
                            public void onAdImpressed(TUNativeAdView view, TUAdInfo tuAdInfo) {
                                LogUtils.log("CustomNativeAd", "NativeAd is show.  Ad id - " + finalPlacementId + " Ad number - " + nativeAdId.name());
                                // Impression, not load, resets the cursor for the next request.
                                nativeAdId = AD_ID.FIRST;
                                sendAdImpressionEvent(activity, tuAdInfo);
                                sendAdEvent(activity, "native_show", tuAdInfo);
                            }

                            @Override
                            public void onAdClicked(TUNativeAdView view, TUAdInfo tuAdInfo) {
                                sendClickEvent(activity);
                                sendSimpleEvent(activity, "native_click");
                            }

                            @Override
                            public void onAdVideoStart(TUNativeAdView view) {

                            }

                            @Override
                            public void onAdVideoEnd(TUNativeAdView view) {

                            }

                            @Override
                            public void onAdVideoProgress(TUNativeAdView view, int i) {

                            }
                        });

                        // The close button removes the ad view from its parent; the container
                        // stays visible but empty.
                        mTUNativeAd.setDislikeCallbackListener(new TUNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(TUNativeAdView view, TUAdInfo tuAdInfo) {
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                            }
                        });

                        // Express ads render themselves; self-rendered ones inflate nativeId and
                        // are bound by bindNativeAdViews, as in renderPreloadedNativeAd.
                        TUNativePrepareInfo mTUNativePrepareInfo = null;
                        if (mTUNativeAd.isNativeExpress()) {
                            mTUNativeAd.renderAdContainer(mTUNativeAdView, null);
                        } else {
                            mTUNativePrepareInfo = new TUNativePrepareInfo();
                            View selfRenderView = LayoutInflater.from(activity).inflate(nativeId, null);
                            bindNativeAdViews(activity, mTUNativeAd.getAdMaterial(), selfRenderView, mTUNativePrepareInfo);
                            mTUNativeAd.renderAdContainer(mTUNativeAdView, selfRenderView);
                        }
                        mTUNativeAd.prepare(mTUNativeAdView, mTUNativePrepareInfo);
                    }

                    @Override
                    public void onNativeAdLoadFail(AdError adError) {
                        // Logs the full SDK error text, then steps to the next id or reports
                        // failure after THIRD.
                        LogUtils.log("CustomNativeAd", "NativeAd is failed to load. Error - " + adError.getFullErrorInfo() + " Ad id - " + finalPlacementId + " Ad number - " + nativeAdId.name());
                        sendSimpleEvent(activity, "native_fail");
                        switch (nativeAdId) {
                            case FIRST:
                                nativeAdId = AD_ID.SECOND;
                                loadNativeAd(activity, adContainer, topOnId1, topOnId2, topOnId3, nativeId, callback);
                                break;
                            case SECOND:
                                nativeAdId = AD_ID.THIRD;
                                loadNativeAd(activity, adContainer, topOnId1, topOnId2, topOnId3, nativeId, callback);
                                break;
                            case THIRD:
                                nativeAdId = AD_ID.FIRST;
                                notifyNativeAdFailed(callback);
                                break;
                        }
                    }
                });
                nativeLoader.makeAdRequest();
                LogUtils.log("CustomNativeAd", "NativeAd requested.");
                sendSimpleEvent(activity, "native_request");
            } catch (Exception exception) {
                LogUtils.log("CustomNativeAd", "NativeAd In catch block");
                notifyNativeAdFailed(callback);
            }
        }
    }

    // Loads a native ad for one list position and records the outcome in listData[position]: the
    // slot becomes the TUNativeAdView on success and null once all ids fail. When the row binds
    // again, a null slot hides the placeholder and an ad-view slot is skipped, so each position
    // requests at most once. Example: position 3 holds a data item; after success listData[3] is
    // the ad view, after three failures it is null.
    static void  loadRecyclerNativeAd(Activity activity, ViewGroup adContainer, View adContainerPlaceHolder,
                                           String topOnId1, String topOnId2, String topOnId3, int nativeId, List listData, int position,
                                           AppDataUtils.NativeAdCallback callback) {
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity) || adContainer == null) {
            LogUtils.log("CustomNativeAd(Recyclerview)", "NativeAd(RecyclerView) not requested. Either Premium User or no internet connection or activity is null  or adContainer is null or showAd flag is false");
            notifyNativeAdFailed(callback);
            return;
        }

        // An empty list or a position at or past the end returns with no callback and no cursor
        // change.
        if (listData == null || listData.isEmpty() || listData.size() <= position) return;

        // A null slot marks an earlier failure: the placeholder is hidden and no request is made.
        if (listData.get(position) == null) {
            if (adContainerPlaceHolder != null)
                adContainerPlaceHolder.setVisibility(View.GONE);
            return;
        } else if (listData.get(position) instanceof TUNativeAdView) {
            // The slot already holds a loaded ad view, so nothing is requested again.
            LogUtils.log("", "");
            return;
        }

        // The placeholder is shown and the container emptied before the request, so an earlier ad
        // is not left in a recycled row.
        if (adContainerPlaceHolder != null)
            adContainerPlaceHolder.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();

        String placementId = "";
        switch (recyclerNativeAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) not requested, Placement id is null or Empty. Ad number - " + recyclerNativeAdId.name());
            switch (recyclerNativeAdId) {
                case FIRST:
                    recyclerNativeAdId = AD_ID.SECOND;
                    loadRecyclerNativeAd(activity, adContainer, adContainerPlaceHolder, topOnId1, topOnId2, topOnId3, nativeId, listData, position, callback);
                    return;
                case SECOND:
                    recyclerNativeAdId = AD_ID.THIRD;
                    loadRecyclerNativeAd(activity, adContainer, adContainerPlaceHolder, topOnId1, topOnId2, topOnId3, nativeId, listData, position, callback);
                    return;
                case THIRD:
                    recyclerNativeAdId = AD_ID.FIRST;
                    // All ids empty: the slot is set to null so this position is not retried when
                    // it binds again.
                    if (!listData.isEmpty() && listData.size() > position) {
                        listData.remove(position);
                        listData.add(position, null);
                    }
                    break;
            }
            notifyNativeAdFailed(callback);
            return;
        }

        String finalPlacementId = placementId;
        try {
            recyclerNativeLoader = new TUNative(activity, placementId, new TUNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // The list shrank during the request: the placeholder slides up by its own
                    // height while fading out over 1000 ms and is then hidden. Example: a 200 px
                    // placeholder moves to translationY -200. The loaded ad is not used.
                    if (listData.isEmpty() || listData.size() <= position) {
                        if (adContainerPlaceHolder != null) {
                            adContainerPlaceHolder.animate()
                                    .translationY(-adContainerPlaceHolder.getHeight())
                                    .alpha(0.0f)
                                    .setDuration(1000)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            adContainerPlaceHolder.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        return;
                    }

                    NativeAd mTUNativeAd = recyclerNativeLoader.getNativeAd();
                    // A null ad marks the slot as failed and resets the cursor without trying the
                    // next id.
                    if (mTUNativeAd == null) {
                        if (!listData.isEmpty() && listData.size() > position) {
                            listData.remove(position);
                            listData.add(position, null);
                        }
                        LogUtils.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) is null");
                        recyclerNativeAdId = AD_ID.FIRST;
                        notifyNativeAdFailed(callback);
                        return;
                    }

                    LogUtils.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) is loaded. Ad id - " + finalPlacementId + " Ad number - " + recyclerNativeAdId.name());
                    sendSimpleEvent(activity, "native_load");

                    TUNativeAdView mTUNativeAdView = new TUNativeAdView(activity);
                    // Remove then add at the same index replaces the item without moving later
                    // ones.
                    listData.remove(position);
                    listData.add(position, mTUNativeAdView);
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(mTUNativeAdView);
                    if (callback != null)
                        callback.onAdLoaded();
                    // Impression resets the shared recycler cursor; clicks send the click and
                    // native_click events.
                    mTUNativeAd.setNativeEventListener(new TUNativeEventListener() {
                        @Override
                        public void onAdImpressed(TUNativeAdView view, TUAdInfo tuAdInfo) {
                            LogUtils.log("CustomNativeAd", "NativeAd(Recyclerview) is show.  Ad id - " +
                                    finalPlacementId + " Ad number - " + recyclerNativeAdId.name());
                            recyclerNativeAdId = AD_ID.FIRST;
                            sendAdImpressionEvent(activity, tuAdInfo);
                            sendAdEvent(activity, "native_show", tuAdInfo);
                        }

                        @Override
                        public void onAdClicked(TUNativeAdView view, TUAdInfo tuAdInfo) {
                            sendClickEvent(activity);
                            sendSimpleEvent(activity, "native_click");
                        }

                        @Override
                        public void onAdVideoStart(TUNativeAdView view) {

                        }

                        @Override
                        public void onAdVideoEnd(TUNativeAdView view) {

                        }

                        @Override
                        public void onAdVideoProgress(TUNativeAdView view, int i) {

                        }
                    });

                    mTUNativeAd.setDislikeCallbackListener(new TUNativeDislikeListener() {
                        @Override
                        public void onAdCloseButtonClick(TUNativeAdView view, TUAdInfo tuAdInfo) {
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }
                    });

                    TUNativePrepareInfo mTUNativePrepareInfo = null;
                    if (mTUNativeAd.isNativeExpress()) {
                        mTUNativeAd.renderAdContainer(mTUNativeAdView, null);
                    } else {
                        mTUNativePrepareInfo = new TUNativePrepareInfo();
                        View selfRenderView = LayoutInflater.from(activity).inflate(nativeId, null);
                        bindNativeAdViews(activity, mTUNativeAd.getAdMaterial(), selfRenderView, mTUNativePrepareInfo);
                        mTUNativeAd.renderAdContainer(mTUNativeAdView, selfRenderView);
                    }
                    mTUNativeAd.prepare(mTUNativeAdView, mTUNativePrepareInfo);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtils.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) is failed to load. Error - " +
                            adError + " Ad id - " + finalPlacementId + "Ad number - " + recyclerNativeAdId.name());
                    sendSimpleEvent(activity, "native_fail");
                    switch (recyclerNativeAdId) {
                        case FIRST:
                            recyclerNativeAdId = AD_ID.SECOND;
                            loadRecyclerNativeAd(activity, adContainer, adContainerPlaceHolder, topOnId1, topOnId2, topOnId3, nativeId, listData, position, callback);
                            break;
                        case SECOND:
                            recyclerNativeAdId = AD_ID.THIRD;
                            loadRecyclerNativeAd(activity, adContainer, adContainerPlaceHolder, topOnId1, topOnId2, topOnId3, nativeId, listData, position, callback);
                            break;
                        case THIRD:
                            recyclerNativeAdId = AD_ID.FIRST;
                            // After the last id fails the slot becomes null, matching the empty-id
                            // case, and the caller is told once.
                            if (!listData.isEmpty() && listData.size() > position) {
                                listData.remove(position);
                                listData.add(position, null);
                            }
                            notifyNativeAdFailed(callback);
                            break;
                    }
                }
            });
            recyclerNativeLoader.makeAdRequest();
            LogUtils.log("CustomNativeAd(Recyclerview)", "NativeAd(RecyclerView) requested.");
            sendSimpleEvent(activity, "native_request");
        } catch (Exception exception) {
            LogUtils.log("CustomNativeAd(Recyclerview)", "NativeAd(Recyclerview) In catch block");
            notifyNativeAdFailed(callback);
        }
    }

    // Requests a native ad into preloadedNativeAd for a later scheduleShowPreloadedNativeAd; no
    // caller callback exists, so results are visible only through the static fields.
    static void loadPreloadedNativeAd(Context context, String topOnId1, String topOnId2, String topOnId3) {
        if (context == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(context)) {
            LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(PreLoaded) not requested. Either Premium User or no internet connection or context is null");
            return;
        }

        // While a request is pending or an ad is held, later calls return here.
        if (!preloadedNativeLoadable) {
            LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(Preloaded) is not load again. It load after loaded ad is show.");
            return;
        }
        preloadedNativeLoadable = false;

        String placementId = "";
        switch (preloadedNativeAdId) {
            case FIRST:
                placementId = topOnId1;
                break;
            case SECOND:
                placementId = topOnId2;
                break;
            case THIRD:
                placementId = topOnId3;
                break;
        }

        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(PreLoaded) not requested, Placement id is null or Empty. Ad number - " + preloadedNativeAdId.name());
            // Reopened before recursing so the next-id call passes the gate.
            preloadedNativeLoadable = true;
            switch (preloadedNativeAdId) {
                case FIRST:
                    preloadedNativeAdId = AD_ID.SECOND;
                    loadPreloadedNativeAd(context, topOnId1, topOnId2, topOnId3);
                    break;
                case SECOND:
                    preloadedNativeAdId = AD_ID.THIRD;
                    loadPreloadedNativeAd(context, topOnId1, topOnId2, topOnId3);
                    break;
                case THIRD:
                    preloadedNativeAdId = AD_ID.FIRST;
                    break;
            }
            return;
        }

        try {
            String finalPlacementId = placementId;
            preloadedNativeLoader = new TUNative(context, placementId, new TUNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(PreLoaded) is loaded. Ad id - " + finalPlacementId + " Ad number - " +
                            preloadedNativeAdId.name());
                    sendSimpleEvent(context, "native_load");
                    // The ad is stored for later rendering; a null result reopens the gate so the
                    // next call can request again, and a real ad keeps it closed.
                    preloadedNativeAd = preloadedNativeLoader.getNativeAd();
                    preloadedNativeLoadable = preloadedNativeAd == null;
                    preloadedNativeAdId = AD_ID.FIRST;
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(PreLoaded) is failed to load. Error - " +
                            adError.getFullErrorInfo() + " Ad id - " + finalPlacementId + " Ad number - " +
                            preloadedNativeAdId.name());
                    sendSimpleEvent(context, "native_fail");
                    // Reopened before any fallback; after THIRD the preloaded ad stays null and
                    // the gate open, so a waiting render reports failure.
                    preloadedNativeLoadable = true;
                    switch (preloadedNativeAdId) {
                        case FIRST:
                            preloadedNativeAdId = AD_ID.SECOND;
                            loadPreloadedNativeAd(context, topOnId1, topOnId2, topOnId3);
                            break;
                        case SECOND:
                            preloadedNativeAdId = AD_ID.THIRD;
                            loadPreloadedNativeAd(context, topOnId1, topOnId2, topOnId3);
                            break;
                        case THIRD:
                            preloadedNativeAdId = AD_ID.FIRST;
                            break;
                    }
                }
            });
            preloadedNativeLoader.makeAdRequest();
            LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(PreLoaded) requested.");
            sendSimpleEvent(context, "native_request");
        } catch (Exception exception) {
            // An exception is only logged; the gate stays closed and preloadedNativeAd unchanged.
            LogUtils.log("CustomNativeAd(Preloaded)", "NativeAd(PreLoaded) in catch block");
        }
    }

    static void loadAppOpenAd(Activity activity, String topOnId1, String topOnId2, String topOnId3) {
        // Preloads the splash ad used as the app-open ad. The ids are read from
        // AdManager.appOpenAdId1 to appOpenAdId3, and the three parameters are only passed on to
        // the recursive calls.
        if (activity == null || AdManager.isPremiumUser() || !InternetUtils.isInternetAvailable(activity)) {
            LogUtils.log("CustomInterstitialAd", "AppOpen not requested. Either Premium User or no internet connection or activity is null");
            return;
        }

        // The gate is checked here but closed only just before the SDK request, so empty-id skips
        // never close it.
        if (!appOpenLoadable) {
            LogUtils.log("CustomAppOpenAd", "AppOpenAd is not load again. It load after loaded ad is show.");
            return;
        }

        String placementId = "";
        switch (appOpenAdId) {
            case FIRST:
                placementId = AdManager.appOpenAdId1;
                break;
            case SECOND:
                placementId = AdManager.appOpenAdId2;
                break;
            case THIRD:
                placementId = AdManager.appOpenAdId3;
                break;
        }

        if (placementId == null || placementId.isEmpty()) {
            LogUtils.log("CustomAppOpenAd", "AppOpenAd not requested, Placement id is null or Empty. Ad number - " + appOpenAdId.name());
            // Reopened before recursing, with the same fallback order as the other loaders.
            appOpenLoadable = true;
            switch (appOpenAdId) {
                case FIRST:
                    appOpenAdId = AD_ID.SECOND;
                    loadAppOpenAd(activity, topOnId1, topOnId2, topOnId3);
                    break;
                case SECOND:
                    appOpenAdId = AD_ID.THIRD;
                    loadAppOpenAd(activity, topOnId1, topOnId2, topOnId3);
                    break;
                case THIRD:
                    appOpenAdId = AD_ID.FIRST;
                    break;
            }
            return;
        }

        String finalPlacementId = placementId;
        TUSplashExListener splashExListener = new TUSplashExListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                LogUtils.log("CustomAppOpenAd", "AppOpenAd is loaded. Ad id - " + finalPlacementId + " Ad number - " + appOpenAdId.name());
                sendSimpleEvent(activity, "app_open_load");
                // The gate stays closed while a loaded ad waits for showAppOpenAd.
                appOpenLoadable = false;
            }

            @Override
            public void onNoAdError(AdError adError) {
                LogUtils.log("CustomAppOpenAd", "AppOpenAd is failed to load. Error - " + adError + " Ad id - " + finalPlacementId + " Ad number - " + appOpenAdId.name());
                sendSimpleEvent(activity, "app_open_fail");
                // Failure reopens the gate; after THIRD nothing more is requested.
                appOpenLoadable = true;
                switch (appOpenAdId) {
                    case FIRST:
                        appOpenAdId = AD_ID.SECOND;
                        loadAppOpenAd(activity, topOnId1, topOnId2, topOnId3);
                        break;
                    case SECOND:
                        appOpenAdId = AD_ID.THIRD;
                        loadAppOpenAd(activity, topOnId1, topOnId2, topOnId3);
                        break;
                    case THIRD:
                        appOpenAdId = AD_ID.FIRST;
                        break;
                }
            }

            @Override
            public void onAdShow(TUAdInfo tuAdInfo) {
                LogUtils.log("CustomAppOpenAd", "AppOpenAd is show. Ad id - " + finalPlacementId + " Ad number - " + appOpenAdId.name());
                appOpenShowing = true;
                sendAdEvent(activity, "app_open_show", tuAdInfo);
                sendAdImpressionEvent(activity, tuAdInfo);
                // Showing resets the cursor and reopens the gate so the next app-open ad can be
                // preloaded.
                appOpenAdId = AD_ID.FIRST;
                appOpenLoadable = true;
            }

            @Override
            public void onAdClick(TUAdInfo tuAdInfo) {
                sendClickEvent(activity);
                sendSimpleEvent(activity, "app_open_click");
            }

            @Override
            public void onAdDismiss(TUAdInfo tuAdInfo, TUSplashAdExtraInfo tuSplashAdExtraInfo) {
                LogUtils.log("CustomAppOpenAd", "AppOpenAd Close.");
                sendSimpleEvent(activity, "app_open_close");
                appOpenShowing = false;
                // Close is forwarded to the callback stored by showAppOpenAd.
                onAppOpenDismissed();
            }

            @Override
            public void onAdLoadTimeout() {

            }

            @Override
            public void onDeeplinkCallback(TUAdInfo tuAdInfo, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo) {

            }
        };

        // Closed here so that calls made while this request is pending return at the gate.
        appOpenLoadable = false;
        appOpenAd = new TUSplashAd(activity, placementId, splashExListener);
        appOpenAd.loadAd();

        LogUtils.log("CustomAppOpenAd", "AppOpenAd requested.");
        sendSimpleEvent(activity, "app_open_request");
    }

    // Shows the preloaded app-open ad behind a cover dialog made from dialogResId. A null activity
    // or a finishing one returns without any callback, a missing or unready ad reports onAdFailed,
    // and otherwise the caller gets onAdClosed through onAppOpenDismissed when the ad is
    // dismissed.
    static void showAppOpenAd(Activity activity, int dialogResId, AppDataUtils.AppOpenAdCallback callback) {
        // Stored before the checks, so onAppOpenDismissed reports to this caller even though the
        // load-time listener called it too.
        appOpenCallback = callback;
        if (activity == null) {
            LogUtils.log("CustomAppOpenAd", "AppOpenAd is not show. Activity is null");
            return;
        }

        if (appOpenAd == null || !appOpenAd.isAdReady()) {
            LogUtils.log("CustomAppOpenAd", "AppOpenAd is not show (Not Ready). Showing Custom AppOpenAd...");
            if (callback != null)
                callback.onAdFailed();
            return;
        }

        try {

            if (activity.isFinishing()) {
                return;
            }

            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
            dialog.setContentView(dialogResId);
            dialog.setCancelable(false);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            // Replaces the load-time listener; from here on show, click and dismiss events come
            // through this one, and its load callbacks are empty.
            TUSplashAdListener tuSplashAdListener = new TUSplashAdListener() {
                @Override
                public void onAdShow(TUAdInfo tuAdInfo) {
                    LogUtils.log("CustomAppOpenAd", "AppOpenAd is show. Ad number - " + appOpenAdId.name());
                    appOpenShowing = true;
                    sendAdEvent(activity, "app_open_show", tuAdInfo);
                    sendAdImpressionEvent(activity, tuAdInfo);
                    appOpenAdId = AD_ID.FIRST;
                    appOpenLoadable = true;
                }

                @Override
                public void onAdClick(TUAdInfo tuAdInfo) {
                    sendClickEvent(activity);
                    sendSimpleEvent(activity, "app_open_click");
                }

                @Override
                public void onAdDismiss(TUAdInfo tuAdInfo, TUSplashAdExtraInfo tuSplashAdExtraInfo) {
                    LogUtils.log("CustomAppOpenAd", "AppOpenAd Close.");
                    sendSimpleEvent(activity, "app_open_close");
                    appOpenShowing = false;
                    onAppOpenDismissed();
                    // The cover dialog is dismissed only after the ad closes and only if the
                    // activity is still alive.
                    if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception exception) {
                            LogUtils.log("", "");
                        }
                    }
                }

                @Override
                public void onAdLoaded(boolean isTimeout) {}

                @Override
                public void onAdLoadTimeout() {}

                @Override
                public void onNoAdError(AdError adError) {}
            };

            appOpenAd.setAdListener(tuSplashAdListener);
            // The container passed to show is a new LinearLayout that this method never adds to
            // the activity's views.
            appOpenAd.show(activity, new LinearLayout(activity));
        } catch (Exception exception) {
            LogUtils.log("", "");
        }
    }

    // Both splash listeners route dismissal through here to the stored app-open callback.
    static void onAppOpenDismissed() {
        invokeAppOpenClose();
    }

    private static void invokeAppOpenClose() {
        if (appOpenCallback != null)
            appOpenCallback.onAdClosed();
    }

    // The notify helpers only guard against a null callback; the banner pair is identical, and the
    // preloaded one calls onPreloadedAdFailed.
    static void notifyBannerFailed(AppDataUtils.BannerAdCallback bannerAdCallback) {
        if (bannerAdCallback != null)
            bannerAdCallback.onAdFailed();
    }

    static void notifyGoogleBannerFailed(AppDataUtils.BannerAdCallback bannerAdCallback) {
        if (bannerAdCallback != null)
            bannerAdCallback.onAdFailed();
    }

    static void notifyNativeAdFailed(AppDataUtils.NativeAdCallback nativeAdCallback) {
        if (nativeAdCallback != null)
            nativeAdCallback.onAdFailed();
    }

    static void notifyPreloadedNativeAdFailed(AppDataUtils.NativeAdCallbackPreLoaded nativeAdCallback) {
        if (nativeAdCallback != null)
            nativeAdCallback.onPreloadedAdFailed();
    }

    // Fills a self-rendered native layout from the ad material. Views are found by fixed R.id
    // names: a missing view is skipped, a present one with no material is hidden, and a filled one
    // is registered on the prepare info and added to the click list.
    static void bindNativeAdViews(final Context context, final TUNativeMaterial nativeMaterial, final View rootView, final TUNativePrepareInfo nativePrepareInfo) {

        final TextView title = rootView.findViewById(R.id.native_ad_title);
        final TextView desc = rootView.findViewById(R.id.native_ad_desc);
        final TextView ctaView = rootView.findViewById(R.id.native_ad_cta);

        final TextView mAdFrom = rootView.findViewById(R.id.native_ad_from);
        final FrameLayout iconView = rootView.findViewById(R.id.native_ad_icon);
        final FrameLayout mediaViewLayout = rootView.findViewById(R.id.native_ad_media);
        final TUNativeImageView mAdLogoImageView = rootView.findViewById(R.id.native_ad_choice);

        // Collects every filled view so the whole card is clickable through setClickViewList.
        List<View> clickViewList = new ArrayList<>();
        final String titleStr = nativeMaterial.getTitle();
        final String descStr = nativeMaterial.getDescriptionText();
        final String ctaStr = nativeMaterial.getCallToActionText();
        final String mAdFromStr = nativeMaterial.getAdFrom();
        final View mAdIconView = nativeMaterial.getAdIconView();
        final String iconUrl = nativeMaterial.getIconImageUrl();
        final View mediaView = nativeMaterial.getAdMediaView(mediaViewLayout);
        final String videoUrl = nativeMaterial.getVideoUrl();
        final String mainImageUrl = nativeMaterial.getMainImageUrl();
        nativeMaterial.getAdLogoView();
        final String adChoiceIconUrl = nativeMaterial.getAdChoiceIconUrl();

        // Text fields are filled only for non-empty strings; empty or null ones hide their view.
        if (title != null) {
            if (titleStr != null && !titleStr.isEmpty()) {
                title.setText(titleStr);
                nativePrepareInfo.setTitleView(title);
                clickViewList.add(title);
            } else {
                title.setVisibility(View.GONE);
            }
        }
        if (desc != null) {
            if (descStr != null && !descStr.isEmpty()) {
                desc.setText(descStr);
                nativePrepareInfo.setDescView(desc);
                clickViewList.add(desc);
            } else {
                desc.setVisibility(View.GONE);
            }
        }

        if (ctaView != null) {
            if (ctaStr != null && !ctaStr.isEmpty()) {
                ctaView.setText(ctaStr);
                nativePrepareInfo.setCtaView(ctaView);
                clickViewList.add(ctaView);
            } else {
                ctaView.setVisibility(View.GONE);
            }
        }

        // The icon prefers the network's own icon view, then a TUNativeImageView loading iconUrl,
        // and otherwise hides the frame; an exception while adding also hides it.
        if (iconView != null) {
            try {
                iconView.removeAllViews();
                if (mAdIconView != null) {
                    iconView.addView(mAdIconView);
                    nativePrepareInfo.setIconView(mAdIconView);
                    clickViewList.add(mAdIconView);
                } else if (iconUrl != null && !iconUrl.isEmpty()) {
                    TUNativeImageView TUNativeImageView = new TUNativeImageView(context);
                    iconView.addView(TUNativeImageView);
                    TUNativeImageView.setImage(iconUrl);
                    nativePrepareInfo.setIconView(TUNativeImageView);
                    clickViewList.add(TUNativeImageView);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            } catch (Exception exception) {
                LogUtils.log("", "");
                iconView.setVisibility(View.GONE);
            }
        }

        // Media order: the network media view, then a VideoView for videoUrl, then a main image,
        // and otherwise the frame is hidden; only the main image path calls setMainImageView.
        if (mediaViewLayout != null) {
            if (mediaView != null) {
                // Detach the media view from any previous parent before adding it
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                // Full width, content height, centred in the media frame.
                FrameLayout.LayoutParams mainImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mainImageParams.gravity = Gravity.CENTER;
                mediaView.setLayoutParams(mainImageParams);
                mediaViewLayout.addView(mediaView, mainImageParams);
                clickViewList.add(mediaView);
            } else if (videoUrl != null && !videoUrl.isEmpty()) {
                View videoView = createVideoView(context, nativeMaterial.getVideoUrl());
                FrameLayout.LayoutParams mainImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mainImageParams.gravity = Gravity.CENTER;
                videoView.setLayoutParams(mainImageParams);
                mediaViewLayout.addView(videoView, mainImageParams);
                clickViewList.add(videoView);
            } else if (mainImageUrl != null && !mainImageUrl.isEmpty()) {
                TUNativeImageView mainImageView = new TUNativeImageView(context);
                mainImageView.setImage(nativeMaterial.getMainImageUrl());
                FrameLayout.LayoutParams mainImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mainImageView.setLayoutParams(mainImageParams);
                mediaViewLayout.addView(mainImageView, mainImageParams);
                nativePrepareInfo.setMainImageView(mainImageView);
                clickViewList.add(mainImageView);
            } else {
                mediaViewLayout.setVisibility(View.GONE);
            }
        }
        // The ad-from label is neither added to the click list nor made clickable.
        if (mAdFrom != null) {
            if (!TextUtils.isEmpty(mAdFromStr)) {
                mAdFrom.setText(mAdFromStr);
                nativePrepareInfo.setAdFromView(mAdFrom);
            } else {
                mAdFrom.setVisibility(View.GONE);
            }
        }
        // The choice logo loads adChoiceIconUrl and is hidden when the URL is empty.
        if (mAdLogoImageView != null) {
            if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                mAdLogoImageView.setImage(adChoiceIconUrl);
                nativePrepareInfo.setAdLogoView(mAdLogoImageView);
            } else {
                mAdLogoImageView.setVisibility(View.GONE);
            }
        }
        // The choice view is 40 by 10 dp at the bottom end; at density 2.75 dpToPx gives 110 by 28
        // px.
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(dpToPx(context, 40),
                dpToPx(context, 10));
        logoLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        nativePrepareInfo.setChoiceViewLayoutParams(logoLayoutParams);
        nativePrepareInfo.setClickViewList(clickViewList);

        // Only when the prepare info is the extended type is the CTA view registered as a creative
        // click view.
        if(nativePrepareInfo instanceof TUNativePrepareExInfo) {
            List<View> customViewList = new ArrayList<>();
            customViewList.add(ctaView);
            ((TUNativePrepareExInfo) nativePrepareInfo).setCreativeClickViewList(customViewList);
        }
    }

    // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
    // 0.5 gives 5.
    static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // Maps the network firm id from TUAdInfo to a display name through a fixed chain of
    // comparisons; many listed ids and every id outside 1 to 66 return an empty string.
    static String getNetworkName(int id) {
        if(id == 1)
            return "Facebook(Meta)";
        else if(id == 2)
            return "Admob";
        else if(id == 3)
            return "Inmobi";
        else if(id == 4)
            return "Flurry";
        else if(id == 5)
            return "Applovin";
        else if(id == 6)
            return "Mintegral";
        else if(id == 7)
            return "Mopub";
        else if(id == 8)
            return "Tencent Ads（GDT";
        else if(id == 9)
            return "Chartboost";
        else if(id == 10)
            return "Tapjoy";
        else if(id == 11)
            return "Ironsource";
        else if(id == 12)
            return "UnityAds";
        else if(id == 13)
            return "Vungle";
        else if(id == 14)
            return "Adcolony";
        else if(id == 15)
            return "Pangle（CSJ";
        else if(id == 16)
            return "聚量传媒";
        else if(id == 17)
            return "Oneway";
        else if(id == 18)
            return "";
        else if(id == 19)
            return "金山云";
        else if(id == 20)
            return "";
        else if(id == 21)
            return "Appnext";
        else if(id == 22)
            return "Baidu";
        else if(id == 23)
            return "Nend";
        else if(id == 24)
            return "Maio";
        else if(id == 25)
            return "Start.io";
        else if(id == 26)
            return "SuperAwesome";
        else if(id == 27)
            return "";
        else if(id == 28)
            return "Kuaishou Ads";
        else if(id == 29)
            return "Sigmob";
        else if(id == 30)
            return "";
        else if(id == 31)
            return "";
        else if(id == 32)
            return "myTarget";
        else if(id == 33)
            return "Google Ad Manager";
        else if(id == 34)
            return "Yandex";
        else if(id == 35)
            return "交叉推广(MyOffer)";
        else if(id == 36)
            return "Ogury";
        else if(id == 37)
            return "Fyber";
        else if(id == 38)
            return "";
        else if(id == 39)
            return "Huawei";
        else if(id == 40)
            return "Helium";
        else if(id == 41)
            return "";
        else if(id == 42)
            return "";
        else if(id == 43)
            return "";
        else if(id == 44)
            return "";
        else if(id == 45)
            return "Kidoz";
        else if(id == 46)
            return "";
        else if(id == 47)
            return "";
        else if(id == 48)
            return "";
        else if(id == 49)
            return "米盟";
        else if(id == 50)
            return "Pangle";
        else if(id == 51)
            return "游可赢(Klevin)";
        else if(id == 52)
            return "";
        else if(id == 53)
            return "";
        else if(id == 54)
            return "";
        else if(id == 55)
            return "";
        else if(id == 56)
            return "";
        else if(id == 57)
            return "";
        else if(id == 58)
            return "PubNative";
        else if(id == 59)
            return "Bigo";
        else if(id == 60)
            return "";
        else if(id == 61)
            return "";
        else if(id == 62)
            return "";
        else if(id == 63)
            return "";
        else if(id == 64)
            return "";
        else if(id == 65)
            return "";
        else if(id == 66)
            return "TopOn Adx";
        else
            return "";
    }

    // Builds the analytics bundle from TUAdInfo: the network name, format, network placement id,
    // publisher revenue as a double, and currency. The argument must be non-null, which each
    // caller checks.
    static Bundle buildAdBundle(TUAdInfo tuAdInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", getNetworkName(tuAdInfo.getNetworkFirmId()));
        bundle.putString("ad_format", tuAdInfo.getFormat());
        bundle.putString("ad_unit_name", tuAdInfo.getNetworkPlacementId());
        bundle.putDouble("value", tuAdInfo.getPublisherRevenue());
        bundle.putString("currency", tuAdInfo.getCurrency());
        return bundle;
    }

    // Every click sends both a token event through EventUtils and an AdClick app event.
    static void sendClickEvent(Context context) {
        EventUtils.trackEventToken("hhzqy6");
        EventUtils.logAppEvent(context, "AdClick");
    }

    // With a null TUAdInfo, as the Google banners pass, only the token, AdImpression and a
    // network_ad_impression with an empty format are sent.
    static void sendAdImpressionEvent(Context context, TUAdInfo tuAdInfo) {
        EventUtils.trackEventToken("lx1hhn");
        EventUtils.logAppEvent(context, "AdImpression");
        // Network id 2 (Admob) is skipped for the ad_impression event
        if(tuAdInfo != null && tuAdInfo.getNetworkFirmId() != 2)
            EventUtils.logBundleEvent(context, "ad_impression", buildAdBundle(tuAdInfo));
        if (tuAdInfo != null)
            EventUtils.logAdInfoEvent(context, "network_ad_impression", tuAdInfo.getFormat(), tuAdInfo);
        else
            EventUtils.logAdInfoEvent(context, "network_ad_impression", "", null);
    }

    // Sends the named event with the ad bundle when ad info exists, and as a plain Firebase event
    // otherwise.
    static void sendAdEvent(Context context, String eventName, TUAdInfo tuAdInfo) {
        if (tuAdInfo != null)
            EventUtils.logBundleEvent(context, eventName, buildAdBundle(tuAdInfo));
        else
            CustomFirebaseUtils.logEvent(context, eventName, "", "");
    }

    // Events with no ad data go to CustomFirebaseUtils with empty extra values.
    static void sendSimpleEvent(Context context, String eventName) {
        CustomFirebaseUtils.logEvent(context, eventName, "", "");
    }

    // Creates a VideoView for the URL and starts playback at once; the prepared listener does
    // nothing.
    static View createVideoView(Context context, String videoUrl) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(AdClassTopOn::onVideoPrepared);
        videoView.start();
        return videoView;
    }

    private static void onVideoPrepared(MediaPlayer mediaPlayer) {
    }

    // Lifecycle callbacks that only log, except onActivityPaused: pausing any activity other than
    // the Google Mobile Ads AdActivity cancels the pending banner retry, so refreshing banners
    // stop retrying once their screen pauses, while an ad's own activity leaves the retry in
    // place.
    static class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            LogUtils.log("ActivityLifecycle", activity.getLocalClassName() + " - onActivityCreated");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.log("ActivityLifecycle", activity.getLocalClassName() + " - onActivityDestroyed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // AdActivity is the full-screen ad screen, so its pause leaves the retry scheduled.
            if (activity instanceof AdActivity) {
                LogUtils.log("ActivityLifecycle", "AdActivity");
            } else {
                cancelRetryTask();
            }
            LogUtils.log("ActivityLifecycle", activity.getLocalClassName() + " - onActivityPaused");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.log("ActivityLifecycle", activity.getLocalClassName() + " - onActivityResumed");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            LogUtils.log("ActivityLifecycle", activity.getLocalClassName() + " - onActivitySaveInstanceState");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.log("ActivityLifecycle", activity.getLocalClassName() + " - onActivityStarted");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.log("ActivityLifecycle", activity.getLocalClassName() + " - onActivityStopped");
        }
    }
}
