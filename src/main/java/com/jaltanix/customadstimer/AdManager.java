/*
 * Decides, for each ad request in the app, whether to send it to AdClassTopOn, send it to
 * AdClassCustom, or drop it. Every public show or load method runs the same nested guards in a
 * fixed order: a non-null activity or context, a non-premium user, a network connection, a
 * container where one is needed, the placement's show flag, and then the direct-custom flag.
 * AdClassCustom is also used as a backfill when an AdClassTopOn app-open or interstitial fails and
 * the backfill flags allow it. Flags and placement JSON are read from SharePrefUtils on every
 * call. Ad ids live in static fields that stay empty strings until loadAdIdsFromPrefs fills them.
 * AppOpenManager ties that loading, and the foreground app-open ad, to the process lifecycle.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.google.gson.Gson;
import com.jaltanix.customadstimer.models.AdTimerIdsModel;
import com.jaltanix.customadstimer.models.AdsShowModel;
import com.jaltanix.customadstimer.models.ServerModel;
import com.jaltanix.customadstimer.utils.InternetUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AdManager is the single entry point for ad requests.
 *
 * <p>Supports AppOpen, Interstitial, Rewarded, Native and Banner ads. Before a
 * request reaches TopOn or the custom ads it checks the activity, premium status,
 * internet availability and the placement flags stored in preferences, and
 * reports every skipped request through the given callback.</p>
 */

class AdManager {

    /**
     * Starts true. startInterstitialTimer clears it, and it becomes true again only when that
     * timer's countdown finishes.
     */
    static boolean interstitialReady = true;

    /**
     * Only one countdown is held at a time. Starting a new one cancels the old one first, so an
     * earlier timer cannot set interstitialReady back to true in the middle of a newer delay.
     */
    static CountDownTimer interstitialTimer;

    /**
     * Each placement has three ids, which are passed together to AdClassTopOn. All start as empty
     * strings. loadAdIdsFromPrefs fills them from the matching entry of the "ad_data_ids" JSON, so
     * any request made before that call passes empty ids.
     */
    static String appOpenAdId1 = "", appOpenAdId2 = "", appOpenAdId3 = "";
    static String interstitialAdId1 = "", interstitialAdId2 = "", interstitialAdId3 = "";
    /**
     * Seconds between interstitials; startInterstitialTimer converts it to milliseconds. In
     * develop build mode it comes from AppDataUtils.developInterstitialTimer instead of the server
     * entry's timer. The default 0 makes the countdown finish at once.
     */
    static int interstitialDelaySeconds = 0;
    static String streamingInterstitialAdId1 = "", streamingInterstitialAdId2 = "", streamingInterstitialAdId3 = "";
    /**
     * Filled from the timer of the "Interstitial_Streaming" entry. Unlike
     * interstitialDelaySeconds, it is taken as given in every build mode.
     */
    static int streamingInterstitialDelaySeconds = 0;
    static String rewardAdId1 = "", rewardAdId2 = "", rewardAdId3 = "";
    static String bannerAdId1 = "", bannerAdId2 = "", bannerAdId3 = "";
    static String bannerGoogleAdId1 = "", bannerGoogleAdId2 = "", bannerGoogleAdId3 = "";
    static String afterCallBannerGoogleAdId1 = "", afterCallBannerGoogleAdId2 = "", afterCallBannerGoogleAdId3 = "";
    static String nativeAdId1 = "", nativeAdId2 = "", nativeAdId3 = "";
    static String nativeStreamingAdId1 = "", nativeStreamingAdId2 = "", nativeStreamingAdId3 = "";
    static String nativeAfterCallAdId1 = "", nativeAfterCallAdId2 = "", nativeAfterCallAdId3 = "";
    static String nativeLauncherAdId1 = "", nativeLauncherAdId2 = "", nativeLauncherAdId3 = "";
    static String nativeLauncherNewAdId1 = "", nativeLauncherNewAdId2 = "", nativeLauncherNewAdId3 = "";
    /**
     * While true, showAppOpenAdIfAllowed skips the foreground app-open ad. Unlike
     * AppDataUtils.disableAppOpenAd, nothing here resets it after a skip, so it stays in force
     * until a caller sets it back to false.
     */
    public static boolean removeAppOpenAd = false;

    /**
     * Preloads an app-open ad with the three app-open ids. showAppOpenAd calls it again after an
     * app-open ad closes or fails, so the next one is requested. The guards are checked from the
     * outside in, so a null activity is reported before premium status, and premium status before
     * the network.
     */
    static void loadAppOpenAd(Activity activity) {
        // Each refusing branch replaces this empty value with its own reason. The success branch
        // returns before the log call, so the log only ever records why nothing was requested.
        String logMessage = "";
        //Check activity
        if (activity != null) {
            //Check premium user
            if (!isPremiumUser()) {
                //Check internet
                if (InternetUtils.isInternetAvailable(activity)) {
                    //Check show direct custom ad
                    if (!isShowDirectCustomAds()) {
                        //Load ad
                        AdClassTopOn.loadAppOpenAd(activity, appOpenAdId1, appOpenAdId2, appOpenAdId3);
                        // Returning here skips the shared log line below. A request handed to
                        // AdClassTopOn is reported by that class, not by this method.
                        return;
                    } else {
                        logMessage = "AppOpenAd not requested. Direct custom ad is true";
                    }
                } else {
                    logMessage = "AppOpenAd not requested. No internet connection";
                }
            } else {
                logMessage = "AppOpenAd not requested. Premium User";
            }
        } else {
            logMessage = "AppOpenAd not requested. Activity is null";
        }
        LogUtils.log("CustomAppOpenAd", logMessage);
    }

    /**
     * Milliseconds a loader is shown before an interstitial. It is 1500 when the key has never
     * been stored. The value is passed unchanged to both the AdClassTopOn and the AdClassCustom
     * show calls.
     */
    static int getInterstitialLoadingTime() {
        return SharePrefUtils.getInt("loading_time_in_milliseconds_before_inter_ad", 1500);
    }

    /**
     * Same guard order as loadAppOpenAd, but with the interstitial ids. Both interstitial show
     * methods call it after an ad closes, fails or is refused by the backfill flags, so the next
     * interstitial is requested as soon as the current one is over.
     */
    static void loadInterstitialAd(Activity activity) {
        String logMessage = "";
        //Check activity
        if (activity != null) {
            //Check premium user
            if (!isPremiumUser()) {
                //Check internet
                if (InternetUtils.isInternetAvailable(activity)) {
                    //Check show direct custom ad
                    if (!isShowDirectCustomAds()) {
                        //Load ad
                        AdClassTopOn.loadInterstitialAd(activity, interstitialAdId1, interstitialAdId2, interstitialAdId3);
                        return;
                    } else {
                        logMessage = "InterstitialAd not requested. Direct custom ad is true";
                    }
                } else {
                    logMessage = "InterstitialAd not requested. No internet connection";
                }
            } else {
                logMessage = "InterstitialAd not requested. Premium User";
            }
        } else {
            logMessage = "InterstitialAd not requested. Activity is null";
        }
        LogUtils.log("CustomInterstitialAd", logMessage);
    }

    /**
     * Blocks interstitials until the configured delay has passed.
     */
    static void startInterstitialTimer() {
        // The flag is cleared before the timer is built, so interstitials stay blocked even with a
        // zero delay until onFinish actually runs.
        interstitialReady = false;
        LogUtils.log("CustomInterstitialAd", "InterstitialAd timer start");
        if (interstitialTimer != null) {
            interstitialTimer.cancel();
        }
        // The duration is the delay in seconds times 1000, with a tick every second. A delay of 30
        // gives a 30000 ms countdown and 30 ticks. With a delay of 0 the countdown has nothing to
        // wait for and finishes right after start.
        interstitialTimer = new CountDownTimer(interstitialDelaySeconds * 1000L, 1000L) {
            @Override
            public void onFinish() {
                LogUtils.log("CustomInterstitialAd", "InterstitialAd timer done");
                interstitialReady = true;
            }

            // Ticks do nothing; only the end of the countdown matters, because that is where
            // interstitialReady is set back to true.
            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        interstitialTimer.start();
    }

    /**
     * Logs a non-empty message under the CustomInterstitialAd tag, then reports to an
     * InterstitialCallback, which is a different callback type from the one used by the show
     * methods. A null callback means the message is only logged.
     */
    static void handleInterstitialFailure(AppDataUtils.InterstitialCallback callback, String message) {
        if (message != null && !message.isEmpty()) {
            LogUtils.log("CustomInterstitialAd", message);
        }
        if (callback != null) {
            callback.onResult(true);
            callback.onResult(false);
        }
    }

    /**
     * Logs the message, if any, and lets the caller continue.
     */
    static void notifyInterstitialFailed(AppDataUtils.InterstitialAdCallback callback, String message) {
        // Empty messages are skipped because the success paths (ad closed, ad shown, custom ad
        // dismissed) call this method with "". Only refusals leave a log line.
        if (message != null && !message.isEmpty()) {
            LogUtils.log("CustomInterstitialAd", message);
        }
        if (callback != null) {
            // onComplete is the only signal the caller receives, whether the ad was shown, closed,
            // failed or never requested, so the callback cannot tell these outcomes apart.
            callback.onComplete();
        }
    }

    /**
     * Lets the caller continue once the custom interstitial is done.
     */
    private static void notifyInterstitialDismissed(AppDataUtils.InterstitialAdCallback callback) {
        // Passing an empty message means nothing is logged. Only onComplete reaches the caller,
        // once AdClassCustom reports that its interstitial was dismissed.
        notifyInterstitialFailed(callback, "");
    }

    /**
     * Same behaviour as notifyInterstitialDismissed. It is used on the direct-custom path of
     * showInterstitialAdWithLoader.
     */
    private static void notifyInterstitialDismissedLoader(AppDataUtils.InterstitialAdCallback callback) {
        notifyInterstitialFailed(callback, "");
    }

    /**
     * Loads a native ad ahead of time with the general native ids through
     * AdClassTopOn.loadPreloadedNativeAd. It takes a Context rather than an Activity, so it can
     * run without a screen. showPreloadedNativeAd later asks AdClassTopOn to display what this
     * request produced.
     */
    public static void preloadNativeAd(Context context) {
        String logMessage = "";
        //Check activity
        if (context != null) {
            //Check premium user
            if (!isPremiumUser()) {
                //Check internet
                if (InternetUtils.isInternetAvailable(context)) {
                    //Check show direct custom ad
                    if (!isShowDirectCustomAds()) {
                        //Load Preload ad
                        AdClassTopOn.loadPreloadedNativeAd(context, nativeAdId1, nativeAdId2, nativeAdId3);
                        return;
                    } else {
                        logMessage = "NativeAd(Preload) not requested. Only show custom Ad (showDirect CustomAd is true)";
                    }
                } else {
                    logMessage = "NativeAd(Preload) not requested. No internet connection";
                }
            } else {
                logMessage = "NativeAd(Preload) not requested. Premium User";
            }
        } else {
            // This branch is taken only for a null context, even though the message mentions an
            // activity.
            logMessage = "NativeAd not requested. Activity is null";
        }
        // There is no callback here, so a preload that is not requested leaves only a log line.
        logPreloadedNativeFailure(logMessage);
    }

    /**
     * Same guards and the same AdClassTopOn.loadPreloadedNativeAd call as preloadNativeAd. Only
     * the ids differ: these are the launcher native ids.
     */
    public static void preloadNativeLauncherAd(Context context) {
        String logMessage = "";
        //Check activity
        if (context != null) {
            //Check premium user
            if (!isPremiumUser()) {
                //Check internet
                if (InternetUtils.isInternetAvailable(context)) {
                    //Check show direct custom ad
                    if (!isShowDirectCustomAds()) {
                        //Load Preload ad
                        AdClassTopOn.loadPreloadedNativeAd(context, nativeLauncherAdId1, nativeLauncherAdId2, nativeLauncherAdId3);
                        return;
                    } else {
                        logMessage = "NativeAd(Preload) not requested. Only show custom Ad (showDirect CustomAd is true)";
                    }
                } else {
                    logMessage = "NativeAd(Preload) not requested. No internet connection";
                }
            } else {
                logMessage = "NativeAd(Preload) not requested. Premium User";
            }
        } else {
            logMessage = "NativeAd not requested. Activity is null";
        }
        logPreloadedNativeFailure(logMessage);
    }

    /**
     * Common ending for a native request that produced no ad. It logs a non-empty message under
     * the caller's tag, calls onAdFailed, then hides the loader so no progress view stays on
     * screen. Null callback and null loader are each skipped on their own.
     */
    static void handleNativeAdFailure(AppDataUtils.NativeAdCallback callback,
                                      View loader, String tag, String message) {
        if (message != null && !message.isEmpty()) {
            LogUtils.log(tag, message);
        }
        if (callback != null) {
            callback.onAdFailed();
        }
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a request that carries both a native and a banner callback. Unlike the other failure
     * helpers, it logs without checking the message for emptiness, and it hides both loaders
     * before calling either callback.
     */
    static void handleNativeBannerFailure(AppDataUtils.NativeAdCallback nativeCallback,
                                          AppDataUtils.BannerAdCallback bannerCallback,
                                          View nativeLoader, View bannerLoader, String logMessage) {
        LogUtils.log("CustomNativeAd", logMessage);
        if (nativeLoader != null) {
            nativeLoader.setVisibility(View.GONE);
        }
        if (bannerLoader != null) {
            bannerLoader.setVisibility(View.GONE);
        }
        if (nativeCallback != null) {
            nativeCallback.onAdFailed();
        }
        if (bannerCallback != null) {
            bannerCallback.onAdFailed();
        }
    }

    /**
     * Logs only. The two preload methods have no callback or loader to update.
     */
    static void logPreloadedNativeFailure(String message) {
        if (message != null && !message.isEmpty()) {
            LogUtils.log("CustomNativeAd(Preloaded)", message);
        }
    }

    /**
     * Preload counterpart of handleNativeAdFailure with a fixed tag. It calls onPreloadedAdFailed
     * on the preload callback type, and the loader is hidden after the callback has run.
     */
    static void handlePreloadedNativeAdFailure(AppDataUtils.NativeAdCallbackPreLoaded nativeCallback,
                                               View loader, String logMessage) {
        if (logMessage != null && !logMessage.isEmpty()) {
            LogUtils.log("CustomNativeAd(Preloaded)", logMessage);
        }
        if (nativeCallback != null) {
            nativeCallback.onPreloadedAdFailed();
        }
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Reward requests have no loader view, so a failure means a log line for a non-empty message
     * and onAdFailed when a callback exists.
     */
    static void handleRewardAdFailure(AppDataUtils.RewardAdCallback callback, String message) {
        if (message != null && !message.isEmpty()) {
            LogUtils.log("CustomRewardAd", message);
        }
        if (callback != null) {
            callback.onAdFailed();
        }
    }

    /**
     * Parses "ad_data_ids", a JSON array of AdTimerIdsModel, into the static id fields by
     * placement type. Unknown types fall through the switch untouched. Because entries are applied
     * in array order, a later entry of the same type overwrites an earlier one. A missing or empty
     * key leaves every field as it was. AppOpenManager calls this on the process ON_CREATE event
     * for non-premium users.
     */
    static void loadAdIdsFromPrefs() {
        //failAllAds check
        if (AppDataUtils.buildMode.equals("develop") && AppDataUtils.failAllAds) {
            LogUtils.log("CustomAds", "Failed all ads. failAllAds flag is true in Init method");
            interstitialDelaySeconds = AppDataUtils.developInterstitialTimer;
        } else {
            //Get AdIds
            String adIsList = SharePrefUtils.getString("ad_data_ids", "");
            if (adIsList != null && !adIsList.isEmpty()) {
                LogUtils.log("CustomAds", "Set ad ids");
                Gson gson = new Gson();
                // Gson maps each JSON object onto an AdTimerIdsModel. The placement type, the
                // three ids and the timer are read through the model's getters below.
                AdTimerIdsModel[] adTimerIdsModels = gson.fromJson(adIsList, AdTimerIdsModel[].class);
                for (AdTimerIdsModel model : adTimerIdsModels) {
                    switch (model.getPlacementType()) {
                        case "AppOpen":
                            appOpenAdId1 = model.getAdId1();
                            appOpenAdId2 = model.getAdId2();
                            appOpenAdId3 = model.getAdId3();
                            break;
                        case "Interstitial":
                            interstitialAdId1 = model.getAdId1();
                            interstitialAdId2 = model.getAdId2();
                            interstitialAdId3 = model.getAdId3();
                            // For example, a server timer of 45 gives interstitialDelaySeconds 45
                            // in a release build. In develop mode the server value is ignored and
                            // AppDataUtils.developInterstitialTimer is used.
                            if (AppDataUtils.buildMode.equals("develop")) {
                                interstitialDelaySeconds = AppDataUtils.developInterstitialTimer;
                            } else {
                                interstitialDelaySeconds = model.getTimer();
                            }
                            break;
                        case "Interstitial_Streaming":
                            streamingInterstitialAdId1 = model.getAdId1();
                            streamingInterstitialAdId2 = model.getAdId2();
                            streamingInterstitialAdId3 = model.getAdId3();
                            streamingInterstitialDelaySeconds = model.getTimer();
                            break;
                        case "Reward":
                            rewardAdId1 = model.getAdId1();
                            rewardAdId2 = model.getAdId2();
                            rewardAdId3 = model.getAdId3();
                            break;
                        case "Banner":
                            bannerAdId1 = model.getAdId1();
                            bannerAdId2 = model.getAdId2();
                            bannerAdId3 = model.getAdId3();
                            break;
                        case "Banner_Google":
                            bannerGoogleAdId1 = model.getAdId1();
                            bannerGoogleAdId2 = model.getAdId2();
                            bannerGoogleAdId3 = model.getAdId3();
                            break;
                        case "Banner_Google_After_Call":
                            afterCallBannerGoogleAdId1 = model.getAdId1();
                            afterCallBannerGoogleAdId2 = model.getAdId2();
                            afterCallBannerGoogleAdId3 = model.getAdId3();
                            break;
                        case "Native":
                            nativeAdId1 = model.getAdId1();
                            nativeAdId2 = model.getAdId2();
                            nativeAdId3 = model.getAdId3();
                            break;
                        case "Native_Streaming":
                            nativeStreamingAdId1 = model.getAdId1();
                            nativeStreamingAdId2 = model.getAdId2();
                            nativeStreamingAdId3 = model.getAdId3();
                            break;
                        case "Native_After_Call":
                            nativeAfterCallAdId1 = model.getAdId1();
                            nativeAfterCallAdId2 = model.getAdId2();
                            nativeAfterCallAdId3 = model.getAdId3();
                            break;
                        case "Native_Launcher":
                            nativeLauncherAdId1 = model.getAdId1();
                            nativeLauncherAdId2 = model.getAdId2();
                            nativeLauncherAdId3 = model.getAdId3();
                            break;
                        case "Native_Launcher_New":
                            nativeLauncherNewAdId1 = model.getAdId1();
                            nativeLauncherNewAdId2 = model.getAdId2();
                            nativeLauncherNewAdId3 = model.getAdId3();
                            break;
                    }
                }
                // After parsing, develop mode replaces the first id of both Google banner
                // placements with a fixed value, so it wins over the server value. The second and
                // third ids keep what the JSON gave. This only happens when the JSON was
                // non-empty, because the override sits inside that branch.
                if (AppDataUtils.buildMode.equals("develop")) {
                    bannerGoogleAdId1 = "ca-app-pub-3940256099942544/9214589741";
                    afterCallBannerGoogleAdId1 = "ca-app-pub-3940256099942544/9214589741";
                }
            }
        }
    }

    /**
     * Creates an AppOpenManager, which registers itself with the application and the process
     * lifecycle. The instance is not stored here; those registrations keep it reachable. Each call
     * registers one more manager, and every registered manager reacts to each foreground event.
     */
    public static void initAppOpenManager(Application application, String placementName, int delayAppOpenRequestInSeconds, ArrayList arrayList) {
        if (application != null) {
            LogUtils.log("CustomAds", "Set AppOpenAd New");
            new AppOpenManager(application, placementName, arrayList);
        } else {
            LogUtils.log("CustomAppOpenAd", "AppOpenAd not set. Activity is null");
        }
    }

    /**
     * Keeps track of the activity that most recently started or resumed, and reacts to
     * process-wide lifecycle events. On ON_CREATE it loads the ad ids. On ON_START, when the app
     * as a whole comes to the foreground, it tries to show an app-open ad on the tracked activity.
     */
    static class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

        Application application;
        /**
         * Raw list matched with contains against the activity's simple class name. Entries must be
         * Strings without a package: an activity class com.example.SplashActivity is excluded only
         * by the entry "SplashActivity".
         */
        ArrayList excludedActivities;
        String placementName;

        /**
         * Set on every start and resume and cleared on every destroy, including the destroy of an
         * activity that is not the current one. So it can be null while another activity is still
         * visible, until the next start or resume sets it again.
         */
        private Activity currentActivity;

        public AppOpenManager(Application application, String placementName, ArrayList excludedActivities) {
            this.application = application;
            this.excludedActivities = excludedActivities;
            this.placementName = placementName;
            this.application.registerActivityLifecycleCallbacks(this);
            // Observing ProcessLifecycleOwner gives one ON_START each time the whole app enters
            // the foreground, not one per activity switch. A LifecycleRegistry brings a newly
            // added observer up to the current state, so registering while the app is already
            // started replays ON_CREATE and ON_START right away.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(AppOpenManager.this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            currentActivity = null;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // Only ON_START and ON_CREATE are handled; every other process event is ignored.
            if (event.equals(Lifecycle.Event.ON_START)) {
                // The null and exclusion checks run only when an exclusion list was supplied. With
                // a null list, a null currentActivity goes on to showAppOpenAd, which logs
                // "Activity is null" and stops.
                if (excludedActivities != null) {
                    if (currentActivity == null) {
                        LogUtils.log("CustomAppOpenAd", "AppOpenAd not show. Current activity is null");
                        return;
                    }
                    // getSimpleName drops the package, so activities with the same simple name in
                    // different packages are matched alike.
                    String activityName = currentActivity.getClass().getSimpleName();
                    if (excludedActivities == null || excludedActivities.contains(activityName)) {
                        LogUtils.log("CustomAppOpenAd", "AppOpenAd not show. Current activity is keep from AppOpenAd");
                        return;
                    }
                }
                showAppOpenAdIfAllowed();
            } else if (event.equals(Lifecycle.Event.ON_CREATE)) {
                if (!isPremiumUser()) {
                    loadAdIdsFromPrefs();
                }
            }
        }

        /**
         * Refuses the app-open ad while either ad class is showing an interstitial, while
         * AdClassTopOn is loading or showing a reward or showing a rewarded interstitial, while
         * either app-open ad is already up, or while a suppress flag is set. Order matters.
         * disableAppOpenAd is only reached, and so only reset, when all the earlier checks pass. A
         * foreground event skipped because an interstitial was showing leaves that flag set for
         * the next one.
         */
        void showAppOpenAdIfAllowed() {
            String logMessage = "";
            if (!AdClassTopOn.interstitialShowing) {
                if (!AdClassCustom.interstitialShowing) {
                    if (!AdClassTopOn.rewardLoading) {
                        if (!AdClassTopOn.rewardShowing) {
                            if (!AdClassTopOn.rewardedInterstitialShowing) {
                                if (!removeAppOpenAd) {
                                    if (!AppDataUtils.disableAppOpenAd) {
                                        if (!AdClassTopOn.appOpenShowing) {
                                            if (!AdClassCustom.appOpenShowing) {
                                                showAppOpenAd(currentActivity, placementName);
                                                return;
                                            } else {
                                                logMessage = "AppOpenAd not show. CustomAppOpenAd is already showing";
                                            }
                                        } else {
                                            logMessage = "AppOpenAd not show. AppOpenAd is already showing";
                                        }
                                    } else {
                                        // One-shot suppression: the flag blocks exactly one
                                        // foreground show that gets this far, then resets. If a
                                        // caller sets it before opening another screen, the return
                                        // from that screen shows no ad, and the return after that
                                        // does.
                                        AppDataUtils.disableAppOpenAd = false;
                                        logMessage = "AppOpenAd not show. Disable AppOpenAd";
                                    }
                                } else {
                                    logMessage = "AppOpenAd not show. Remove AppOpenAd";
                                }
                            } else {
                                logMessage = "AppOpenAd not show. RewardedInterstitialAd is showing";
                            }
                        } else {
                            logMessage = "AppOpenAd not show. RewardedAd is showing";
                        }
                    } else {
                        logMessage = "AppOpenAd not show. RewardedAd is requested";
                    }
                } else {
                    logMessage = "AppOpenAd not show. Interstitial(Custom) is showing";
                }
            } else {
                logMessage = "AppOpenAd not show. Interstitial is showing";
            }
            LogUtils.log("CustomAppOpenAd", logMessage);
        }
    }

    /**
     * Stored in preferences and read back by isPremiumUser on every guard, so a change applies to
     * the very next request without any re-initialisation.
     */
    public static void setPremiumUser(boolean status) {
        SharePrefUtils.putBoolean("is_premium_user", status);
    }

    /**
     * Defaults to false when the key has never been written, so new installs get ads. It is read
     * fresh on each call, not cached.
     */
    public static boolean isPremiumUser() {
        return SharePrefUtils.getBoolean("is_premium_user", false);
    }

    /**
     * Routes WebView traffic through the stored server_url, with a direct connection added after
     * the proxy rule. It only acts when the URL is non-empty and the installed WebView supports
     * PROXY_OVERRIDE; otherwise it returns without a log line. The override's executor and
     * completion listener are the two private methods below.
     */
    public static void configureProxy() {
        String serverUrl = getServerUrl();
        if (!serverUrl.isEmpty()) {
            ProxyConfig proxyConfig = new ProxyConfig.Builder()
                    .addProxyRule(serverUrl)
                    .addDirect()
                    .build();
            if (WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")) {
                ProxyController.getInstance().setProxyOverride(
                        proxyConfig,
                        AdManager::runProxyExecutor,
                        AdManager::onProxyFailure);
            }
        }
    }

    /**
     * Removes any WebView proxy override when the feature is supported, returning WebView to its
     * normal proxy settings. Each call creates a new single-thread executor for the completion
     * listener.
     */
    public static void initProxyOverrideCallback() {
        if (WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            ProxyController.getInstance().clearProxyOverride(executor, AdManager::ignoreProxyCallback);
        }
    }

    private static void runProxyExecutor(Runnable r) {
    }

    private static void onProxyFailure() {
    }

    private static void ignoreProxyCallback() {
    }

    /**
     * Parses a JSON array of ServerModel and returns one element picked uniformly at random. For 3
     * servers, nextInt(3) yields 0, 1 or 2, each with probability one third. An empty array makes
     * nextInt(0) throw IllegalArgumentException, and the JSON literal null makes the length access
     * throw. Both exceptions are caught, so the method returns null.
     */
    public static ServerModel pickRandomServer(String response) {
        if (response != null && !response.isEmpty()) {
            try {
                Gson gson = new Gson();
                ServerModel[] serverModels = gson.fromJson(response, ServerModel[].class);
                Random rand = new Random();
                int numberToPick = rand.nextInt(serverModels.length);
                return serverModels[numberToPick];
            } catch (Exception ex) {
                LogUtils.log("", "");
            }
        } else {
            LogUtils.log("", "Response is empty");
        }
        // Null is returned for an empty or null response and for any parse or pick failure, so
        // callers must check for null.
        return null;
    }

    /**
     * Stored-setting accessor with an empty-string default, like the other String getters below.
     * None of them validates the stored value.
     */
    public static String getAppId() {
        return SharePrefUtils.getString("app_id", "");
    }

    /**
     * Defaults to true, so a user is treated as organic until something writes false.
     */
    public static boolean isOrganicUser() {
        return SharePrefUtils.getBoolean("is_organic_user", true);
    }

    public static String getUserName() {
        return SharePrefUtils.getString("user_name", "");
    }

    public static String getPassword() {
        return SharePrefUtils.getString("password", "");
    }

    /**
     * Read by configureProxy. An empty value there means no proxy override is applied.
     */
    static String getServerUrl() {
        return SharePrefUtils.getString("server_url", "");
    }

    public static String getPrivacyPolicy() {
        return SharePrefUtils.getString("privacy_policy", "");
    }

    public static String getTermsAndConditions() {
        return SharePrefUtils.getString("terms_and_conditions", "");
    }

    static String getStoreId() {
        return SharePrefUtils.getString("store_id", "");
    }

    public static String getStoreApiKey() {
        return SharePrefUtils.getString("store_api_key", "");
    }

    public static String getStoreDomain() {
        return SharePrefUtils.getString("store_domain", "");
    }

    public static String getStoreFamilyApps() {
        return SharePrefUtils.getString("store_family_apps", "");
    }

    /**
     * Returns the isShowAd of the first AdsShowModel whose placementName equals the given name
     * exactly. The result is false for a null or empty name, for a missing key, and when no entry
     * matches. With entries [{"home", true}, {"home", false}], "home" gives true because the loop
     * stops at the first match. The JSON is parsed again on each call.
     */
    public static boolean isAdPlacementEnabled(String placementName) {
        boolean isShowAd = false;
        if (placementName != null && !placementName.isEmpty()) {
            //Get AdPlacement
            String adsList = SharePrefUtils.getString("show_key_of_ads", "");
            if (adsList != null && !adsList.isEmpty()) {
                Gson gson = new Gson();
                AdsShowModel[] arrayList = gson.fromJson(adsList, AdsShowModel[].class);
                if (arrayList != null) {
                    for (AdsShowModel model : arrayList) {
                        if (model.getPlacementName().equals(placementName)) {
                            isShowAd = model.isShowAd();
                            break;
                        }
                    }
                }
            }
        }
        return isShowAd;
    }

    /**
     * Unlike showInterstitialAd, the caller's onComplete runs from onAdShowed, when the
     * AdClassTopOn interstitial appears, not when it closes. Closing then only requests the next
     * interstitial. The placement, loader and timing values are read before any guard runs, so
     * they are looked up even for a null activity.
     */
    public static void showInterstitialAdWithLoader(Activity activity, String adPlacementName, AppDataUtils.InterstitialAdCallback adCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);
        boolean showLoader = isShowLoaderBeforeInterAd();
        int loadingTime = getInterstitialLoadingTime();

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (isAdPlacement) {
                        //Check show direct custom ad
                        if (!isShowDirectCustomAds()) {
                            AdClassTopOn.showInterstitialAd(activity, showLoader, AppDataUtils.adSettings, loadingTime,
                                    new AppDataUtils.InterstitialAdCloseCallback() {
                                        @Override
                                        public void onAdShowed() {
                                            // The caller continues as soon as the ad is on screen.
                                            // onAdClosed therefore does not call the callback a
                                            // second time.
                                            notifyInterstitialFailed(adCallback, "");
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            loadInterstitialAd(activity);
                                        }

                                        @Override
                                        public void onAdFailed() {
                                            String logText;
                                            // Backfill needs both flags:
                                            // show_custom_ads_on_back_fill, and
                                            // show_custom_interstitial_ad for this ad type. The
                                            // custom ad's dismissal completes the caller and
                                            // requests a fresh interstitial.
                                            if (isShowCustomAdsOnBackFill()) {
                                                if (isShowCustomInterstitialAd()) {
                                                    AdClassCustom.showInterstitialAd(activity, showLoader, loadingTime, AppDataUtils.adSettings, () -> {
                                                        notifyInterstitialFailed(adCallback, "");
                                                        loadInterstitialAd(activity);
                                                    });
                                                    // Returning here leaves completion to the custom
                                                    // ad's dismissal lambda, so onComplete is not called
                                                    // twice.
                                                    return;
                                                } else {
                                                    logText = "InterstitialAd(Custom) not show. ShowCustomInterstitialAd flag is false";
                                                }
                                            } else {
                                                logText = "InterstitialAd(Custom) not show. ShowCustomAdsOnBackFill flag is false";
                                            }
                                            // When backfill is refused, the caller still continues
                                            // with the reason logged, and the next interstitial is
                                            // requested.
                                            notifyInterstitialFailed(adCallback, logText);
                                            loadInterstitialAd(activity);
                                        }
                                    });
                            return;
                        } else {
                            // In direct-custom mode AdClassTopOn is bypassed entirely. Only the
                            // custom interstitial can show, and no loadInterstitialAd call follows
                            // its dismissal.
                            if (isShowCustomInterstitialAd()) {
                                AdClassCustom.showInterstitialAd(activity, showLoader, loadingTime, AppDataUtils.adSettings,
                                        () -> notifyInterstitialDismissedLoader(adCallback));
                                return;
                            } else {
                                logMessage = "InterstitialAd(Custom) not show. ShowCustomInterstitialAd flag is false";
                            }
                        }
                    } else {
                        logMessage = "InterstitialAd is not show. AdPlacementName is null/empty or ShowAd flag is false";
                    }
                } else {
                    logMessage = "InterstitialAd is not show. No internet connection";
                }
            } else {
                logMessage = "InterstitialAd is not show. Premium User";
            }
        } else {
            logMessage = "InterstitialAd is not show. Activity is null";
        }
        // Every guard that refused the request ends here, with its reason logged and onComplete
        // called, so a skipped ad does not stall the caller's flow.
        notifyInterstitialFailed(adCallback, logMessage);
    }

    /**
     * Raw stored string for the custom interstitial, native and banner ads. It is returned
     * unparsed, with an empty-string default.
     */
    static String getCustomAdDataOfInterstitialNativeAndBanner() {
        return SharePrefUtils.getString("custom_ad_data_of_interstitial_native_and_banner", "");
    }

    /**
     * Like the other custom-ad switches below, it defaults to false, so each switch must be stored
     * as true before it has any effect.
     */
    static boolean isShowLoaderBeforeInterAd() {
        return SharePrefUtils.getBoolean("show_loader_before_inter_ad", false);
    }

    static boolean isShowCustomAppOpenAd() {
        return SharePrefUtils.getBoolean("show_custom_app_open_ad", false);
    }

    static boolean isShowCustomInterstitialAd() {
        return SharePrefUtils.getBoolean("show_custom_interstitial_ad", false);
    }

    static boolean isShowCustomNativeAd() {
        return SharePrefUtils.getBoolean("show_custom_native_ad", false);
    }

    static boolean isShowCustomBannerAd() {
        return SharePrefUtils.getBoolean("show_custom_banner_ad", false);
    }

    static boolean isShowCustomWebview() {
        return SharePrefUtils.getBoolean("show_custom_webview", false);
    }

    /**
     * Defaults to 0 when no count has been stored.
     */
    static int getCustomWebviewShowCount() {
        return SharePrefUtils.getInt("custom_webview_show_count", 0);
    }

    /**
     * Only consulted after an AdClassTopOn app-open or interstitial has failed. It decides whether
     * an AdClassCustom ad may take its place.
     */
    static boolean isShowCustomAdsOnBackFill() {
        return SharePrefUtils.getBoolean("show_custom_ads_on_back_fill", false);
    }

    /**
     * When true, every show method bypasses AdClassTopOn and uses only AdClassCustom, and the load
     * and preload methods request nothing. showRewardAd does not check it.
     */
    static boolean isShowDirectCustomAds() {
        return SharePrefUtils.getBoolean("show_direct_custom_ads", false);
    }

    /**
     * Defaults to 0 seconds when unset.
     */
    public static int getWaitTimeInSecond() {
        return SharePrefUtils.getInt("wait_time_in_second", 0);
    }

    /**
     * Same routing as showInterstitialAdWithLoader, but onComplete runs when the AdClassTopOn ad
     * closes rather than when it appears. onAdShowed is left empty. Failure with backfill allowed
     * shows the custom interstitial and completes after its dismissal. Failure without backfill
     * completes at once.
     */
    public static void showInterstitialAd(Activity activity, String adPlacementName, AppDataUtils.InterstitialAdCallback adCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);
        boolean showLoader = isShowLoaderBeforeInterAd();
        int loadingTime = getInterstitialLoadingTime();

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (isAdPlacement) {
                        //Check show direct custom ad
                        if (!isShowDirectCustomAds()) {
                            AdClassTopOn.showInterstitialAd(activity, showLoader, AppDataUtils.adSettings, loadingTime,
                                    new AppDataUtils.InterstitialAdCloseCallback() {
                                        @Override
                                        public void onAdClosed() {
                                            // Completing before reloading lets the caller move on
                                            // right away, while the next interstitial is requested
                                            // in the background by AdClassTopOn.
                                            notifyInterstitialFailed(adCallback, "");
                                            loadInterstitialAd(activity);
                                        }

                                        @Override
                                        public void onAdFailed() {
                                            String logText;
                                            if (isShowCustomAdsOnBackFill()) {
                                                if (isShowCustomInterstitialAd()) {
                                                    AdClassCustom.showInterstitialAd(activity, showLoader, loadingTime, AppDataUtils.adSettings, () -> {
                                                        notifyInterstitialFailed(adCallback, "");
                                                        loadInterstitialAd(activity);
                                                    });
                                                    return;
                                                } else {
                                                    logText = "InterstitialAd(Custom) not show. ShowCustomInterstitialAd flag is false";
                                                }
                                            } else {
                                                logText = "InterstitialAd(Custom) not show. ShowCustomAdsOnBackFill flag is false";
                                            }
                                            notifyInterstitialFailed(adCallback, logText);
                                            loadInterstitialAd(activity);
                                        }

                                        @Override
                                        public void onAdShowed() {
                                        }
                                    });
                            return;
                        } else {
                            // Direct-custom path: only the custom interstitial is shown. Its
                            // dismissal completes the caller, and nothing is preloaded afterwards.
                            if (isShowCustomInterstitialAd()) {
                                AdClassCustom.showInterstitialAd(activity, showLoader, loadingTime, AppDataUtils.adSettings,
                                        () -> notifyInterstitialDismissed(adCallback));
                                return;
                            } else {
                                logMessage = "InterstitialAd(Custom) not show. ShowCustomInterstitialAd flag is false";
                            }
                        }
                    } else {
                        logMessage = "InterstitialAd is not show. AdPlacementName is null/empty or ShowAd flag is false";
                    }
                } else {
                    logMessage = "InterstitialAd is not show. No internet connection";
                }
            } else {
                logMessage = "InterstitialAd is not show. Premium User";
            }
        } else {
            logMessage = "InterstitialAd is not show. Activity is null";
        }
        notifyInterstitialFailed(adCallback, logMessage);
    }

    /**
     * Shows an app-open ad for a placement; the caller gets no callback. After the AdClassTopOn ad
     * closes, or after it fails and backfill is refused, loadAppOpenAd requests the next one. A
     * custom backfill ad triggers that reload only when it closes.
     */
    public static void showAppOpenAd(Activity activity, String adPlacementName) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (isAdPlacement) {
                        //Check show direct custom ad
                        if (!isShowDirectCustomAds()) {
                            AdClassTopOn.showAppOpenAd(activity, AppDataUtils.adSettings,
                                    new AppDataUtils.AppOpenAdCallback() {
                                        @Override
                                        public void onAdClosed() {
                                            loadAppOpenAd(activity);
                                        }

                                        @Override
                                        public void onAdFailed() {
                                            String logText;
                                            // Backfill for app-open needs both
                                            // show_custom_ads_on_back_fill and
                                            // show_custom_app_open_ad.
                                            if (isShowCustomAdsOnBackFill()) {
                                                if (isShowCustomAppOpenAd()) {
                                                    AdClassCustom.showAppOpenAd(activity, new AppDataUtils.AppOpenAdCallback() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            loadAppOpenAd(activity);
                                                        }

                                                        @Override
                                                        public void onAdFailed() {
                                                        }
                                                    });
                                                    return;
                                                } else {
                                                    logText = "AppOpenAd(Custom) not show. ShowCustomAppOpenAd flag is false";
                                                }
                                            } else {
                                                logText = "AppOpenAd(Custom) not show. showCustomAdsOnBackFill flag is false";
                                            }
                                            LogUtils.log("CustomAppOpenAd", logText);
                                            loadAppOpenAd(activity);
                                        }
                                    });
                            return;
                        } else {
                            if (isShowCustomAppOpenAd()) {
                                // Direct-custom mode passes no callback, so nothing is reloaded or
                                // reported when this custom app-open ad ends.
                                AdClassCustom.showAppOpenAd(activity, null);
                                return;
                            } else {
                                logMessage = "AppOpenAd(Custom) not show. ShowCustomAppOpenAd flag is false";
                            }
                        }
                    } else {
                        logMessage = "AppOpenAd not show. AdPlacementName is null/empty or ShowAd flag is false";
                    }
                } else {
                    logMessage = "AppOpenAd not show. No internet connection";
                }
            } else {
                logMessage = "AppOpenAd not show. Premium User";
            }
        } else {
            logMessage = "AppOpenAd not show. Activity is null";
        }
        LogUtils.log("CustomAppOpenAd", logMessage);
    }

    /**
     * Banner with periodic refresh that always uses the banner-google ids, whatever the size.
     * intervalInMilliSeconds is passed to AdClassTopOn unchanged, so 30000 means a 30 s interval.
     * The result object is built from the caller's callback, loader, activity, container and size.
     * Direct-custom mode shows one custom banner of the same size instead.
     */
    public static void showGoogleBannerWithInterval(Activity activity, ViewGroup adContainer, View adLoader, String adPlacementName,
                                                    AppDataUtils.CustomBannerAdSize size, int intervalInMilliSeconds, AppDataUtils.BannerAdCallback bannerAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (adContainer != null) {
                        if (isAdPlacement) {
                            //Check show direct custom ad
                            if (!isShowDirectCustomAds()) {
                                AdClassTopOn.loadGoogleBannerWithRefresh(activity, adContainer, adLoader, bannerGoogleAdId1, bannerGoogleAdId2,
                                        bannerGoogleAdId3, size, intervalInMilliSeconds,
                                        new AdManagerClosure44(bannerAdCallback, adLoader, activity, adContainer, size));
                                return;
                            } else {
                                if (isShowCustomBannerAd()) {
                                    AdClassCustom.showBannerAd(activity, adContainer, size, new AdClassCustom.CustomAdCallback() {
                                        @Override
                                        public void onAdFailed() {
                                            // The custom banner passes an empty message, so
                                            // nothing is logged. The caller's failure callback
                                            // still runs and the loader is hidden.
                                            handleBannerFailure(bannerAdCallback, adLoader, "");
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            // On success the caller is told first, then the loader
                                            // is hidden, leaving the container with the banner.
                                            if (bannerAdCallback != null) {
                                                bannerAdCallback.onAdLoaded();
                                            }
                                            if (adLoader != null) {
                                                adLoader.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    return;
                                } else {
                                    logMessage = "BannerAd(Custom) not show. ShowCustomBannerAd flag is false";
                                }
                            }
                        } else {
                            logMessage = "BannerAd not requested. AdPlacement name is null/empty or ShowAd flag is false";
                        }
                    } else {
                        logMessage = "BannerAd not requested. AdContainer is null";
                    }
                } else {
                    logMessage = "BannerAd not requested. No internet connection";
                }
            } else {
                logMessage = "BannerAd not requested. Premium User";
            }
        } else {
            logMessage = "BannerAd not requested. Activity is null";
        }
        // Any refused guard ends here: its reason is logged, onAdFailed runs and the loader is
        // hidden.
        handleBannerFailure(bannerAdCallback, adLoader, logMessage);
    }

    /**
     * Same guards and fallback as showGoogleBannerWithInterval, but a single load through
     * AdClassTopOn.loadGoogleBanner with no refresh interval. The banner-google ids are used for
     * every size.
     */
    public static void showGoogleBanner(Activity activity, ViewGroup adContainer, View adLoader, String adPlacementName,
                                        AppDataUtils.CustomBannerAdSize size, AppDataUtils.BannerAdCallback bannerAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (adContainer != null) {
                        if (isAdPlacement) {
                            //Check show direct custom ad
                            if (!isShowDirectCustomAds()) {
                                AdClassTopOn.loadGoogleBanner(activity, adContainer, adLoader, bannerGoogleAdId1, bannerGoogleAdId2,
                                        bannerGoogleAdId3, size,
                                        new AdManagerClosure35(bannerAdCallback, adLoader, activity, adContainer, size));
                                return;
                            } else {
                                if (isShowCustomBannerAd()) {
                                    AdClassCustom.showBannerAd(activity, adContainer, size, new AdClassCustom.CustomAdCallback() {
                                        @Override
                                        public void onAdFailed() {
                                            handleBannerFailure(bannerAdCallback, adLoader, "");
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            if (bannerAdCallback != null) {
                                                bannerAdCallback.onAdLoaded();
                                            }
                                            if (adLoader != null) {
                                                adLoader.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    return;
                                } else {
                                    logMessage = "BannerAd(Custom) not show. ShowCustomBannerAd flag is false";
                                }
                            }
                        } else {
                            logMessage = "BannerAd not requested. AdPlacement name is null/empty or ShowAd flag is false";
                        }
                    } else {
                        logMessage = "BannerAd not requested. AdContainer is null";
                    }
                } else {
                    logMessage = "BannerAd not requested. No internet connection";
                }
            } else {
                logMessage = "BannerAd not requested. Premium User";
            }
        } else {
            logMessage = "BannerAd not requested. Activity is null";
        }
        handleBannerFailure(bannerAdCallback, adLoader, logMessage);
    }

    /**
     * Refreshing banner whose ids depend on the size. CustomBannerAdSize.BANNER uses the plain
     * banner ids through loadBannerWithRefresh; any other size uses the banner-google ids. For
     * example, a call with BANNER and 60000 refreshes a banner built from bannerAdId1 to
     * bannerAdId3.
     */
    public static void showBannerWithInterval(Activity activity, ViewGroup adContainer, View adLoader, String adPlacementName,
                                              AppDataUtils.CustomBannerAdSize size, int intervalInMilliSeconds, AppDataUtils.BannerAdCallback bannerAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (adContainer != null) {
                        if (isAdPlacement) {
                            //Check show direct custom ad
                            if (!isShowDirectCustomAds()) {
                                // Standard banners use the banner ids, every other size the Google banner ids
                                if (size == AppDataUtils.CustomBannerAdSize.BANNER) {
                                    AdClassTopOn.loadBannerWithRefresh(activity, adContainer, adLoader, bannerAdId1, bannerAdId2,
                                            bannerAdId3, size, intervalInMilliSeconds,
                                            new AdManagerClosure41(bannerAdCallback, adLoader, activity, adContainer, size));
                                    return;
                                }
                                // Reached only for sizes other than BANNER, because the BANNER
                                // branch returns first.
                                AdClassTopOn.loadGoogleBannerWithRefresh(activity, adContainer, adLoader, bannerGoogleAdId1, bannerGoogleAdId2,
                                        bannerGoogleAdId3, size, intervalInMilliSeconds,
                                        new AdManagerClosure42(bannerAdCallback, adLoader, activity, adContainer, size));
                                return;
                            } else {
                                if (isShowCustomBannerAd()) {
                                    AdClassCustom.showBannerAd(activity, adContainer, size, new AdClassCustom.CustomAdCallback() {
                                        @Override
                                        public void onAdFailed() {
                                            handleBannerFailure(bannerAdCallback, adLoader, "");
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            if (bannerAdCallback != null) {
                                                bannerAdCallback.onAdLoaded();
                                            }
                                            if (adLoader != null) {
                                                adLoader.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    return;
                                } else {
                                    logMessage = "BannerAd(Custom) not show. ShowCustomBannerAd flag is false";
                                }
                            }
                        } else {
                            logMessage = "BannerAd not requested. AdPlacement name is null/empty or ShowAd flag is false";
                        }
                    } else {
                        logMessage = "BannerAd not requested. AdContainer is null";
                    }
                } else {
                    logMessage = "BannerAd not requested. No internet connection";
                }
            } else {
                logMessage = "BannerAd not requested. Premium User";
            }
        } else {
            logMessage = "BannerAd not requested. Activity is null";
        }
        handleBannerFailure(bannerAdCallback, adLoader, logMessage);
    }

    /**
     * Single-load counterpart of showBannerWithInterval, with the same split between BANNER and
     * other sizes, but no refresh interval.
     */
    public static void showBanner(Activity activity, ViewGroup adContainer, View adLoader, String adPlacementName,
                                  AppDataUtils.CustomBannerAdSize size, AppDataUtils.BannerAdCallback bannerAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (adContainer != null) {
                        if (isAdPlacement) {
                            //Check show direct custom ad
                            if (!isShowDirectCustomAds()) {
                                // Standard banners use the banner ids, every other size the Google banner ids
                                if (size == AppDataUtils.CustomBannerAdSize.BANNER) {
                                    AdClassTopOn.loadBanner(activity, adContainer, adLoader, bannerAdId1, bannerAdId2,
                                            bannerAdId3, size,
                                            new AdManagerClosure32(bannerAdCallback, adLoader, activity, adContainer, size));
                                    return;
                                }
                                AdClassTopOn.loadGoogleBanner(activity, adContainer, adLoader, bannerGoogleAdId1, bannerGoogleAdId2,
                                        bannerGoogleAdId3, size,
                                        new AdManagerClosure33(bannerAdCallback, adLoader, activity, adContainer, size));
                                return;
                            } else {
                                if (isShowCustomBannerAd()) {
                                    AdClassCustom.showBannerAd(activity, adContainer, size, new AdClassCustom.CustomAdCallback() {
                                        @Override
                                        public void onAdFailed() {
                                            handleBannerFailure(bannerAdCallback, adLoader, "");
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            if (bannerAdCallback != null) {
                                                bannerAdCallback.onAdLoaded();
                                            }
                                            if (adLoader != null) {
                                                adLoader.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    return;
                                } else {
                                    logMessage = "BannerAd(Custom) not show. ShowCustomBannerAd flag is false";
                                }
                            }
                        } else {
                            logMessage = "BannerAd not requested. AdPlacement name is null/empty or ShowAd flag is false";
                        }
                    } else {
                        logMessage = "BannerAd not requested. AdContainer is null";
                    }
                } else {
                    logMessage = "BannerAd not requested. No internet connection";
                }
            } else {
                logMessage = "BannerAd not requested. Premium User";
            }
        } else {
            logMessage = "BannerAd not requested. Activity is null";
        }
        handleBannerFailure(bannerAdCallback, adLoader, logMessage);
    }

    /**
     * Shared ending for every banner request that produced no banner. An empty message skips the
     * log but still calls onAdFailed and hides the loader. The callback runs before the loader is
     * hidden, and either one may be null.
     */
    static void handleBannerFailure(AppDataUtils.BannerAdCallback callback, View loader, String message) {
        if (message != null && !message.isEmpty()) {
            LogUtils.log("CustomBannerAd", message);
        }
        if (callback != null) {
            callback.onAdFailed();
        }
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as showGoogleBanner, but with the after-call banner-google ids. In develop mode
     * the first of these is replaced during loadAdIdsFromPrefs. It is package-private, unlike the
     * other banner entry points.
     */
    static void showGoogleBannerAfterCall(Activity activity, ViewGroup adContainer, View adLoader, String adPlacementName,
                                          AppDataUtils.CustomBannerAdSize size, AppDataUtils.BannerAdCallback bannerAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (adContainer != null) {
                        if (isAdPlacement) {
                            //Check show direct custom ad
                            if (!isShowDirectCustomAds()) {
                                AdClassTopOn.loadGoogleBanner(activity, adContainer, adLoader, afterCallBannerGoogleAdId1, afterCallBannerGoogleAdId2,
                                        afterCallBannerGoogleAdId3, size,
                                        new AdManagerClosure37(bannerAdCallback, adLoader, activity, adContainer, size));
                                return;
                            } else {
                                if (isShowCustomBannerAd()) {
                                    AdClassCustom.showBannerAd(activity, adContainer, size, new AdClassCustom.CustomAdCallback() {
                                        @Override
                                        public void onAdFailed() {
                                            handleBannerFailure(bannerAdCallback, adLoader, "");
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            if (bannerAdCallback != null) {
                                                bannerAdCallback.onAdLoaded();
                                            }
                                            if (adLoader != null) {
                                                adLoader.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    return;
                                } else {
                                    logMessage = "BannerAd(Custom) not show. ShowCustomBannerAd flag is false";
                                }
                            }
                        } else {
                            logMessage = "BannerAd not requested. AdPlacement name is null/empty or ShowAd flag is false";
                        }
                    } else {
                        logMessage = "BannerAd not requested. AdContainer is null";
                    }
                } else {
                    logMessage = "BannerAd not requested. No internet connection";
                }
            } else {
                logMessage = "BannerAd not requested. Premium User";
            }
        } else {
            logMessage = "BannerAd not requested. Activity is null";
        }
        handleBannerFailure(bannerAdCallback, adLoader, logMessage);
    }

    /**
     * The caller's callback goes straight to AdClassTopOn, which reports the reward result. Unlike
     * the other show methods there is no direct-custom check and no custom fallback, so
     * direct-custom mode does not affect rewards.
     */
    public static void showRewardAd(Activity activity, String adPlacementName, AppDataUtils.RewardAdCallback rewardAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (isAdPlacement) {
                        AdClassTopOn.loadRewardAd(activity, rewardAdId1, rewardAdId2, rewardAdId3, rewardAdCallback);
                        return;
                    } else {
                        logMessage = "RewardAd not requested. AdPlacement name is null/empty or ShowAd flag is false";
                    }
                } else {
                    logMessage = "RewardAd not requested. No internet connection";
                }
            } else {
                logMessage = "RewardAd not requested. Premium User";
            }
        } else {
            logMessage = "RewardAd not requested. Activity is null";
        }
        // Only refusals end here. Failures after the request is made reach the caller through
        // AdClassTopOn.
        handleRewardAdFailure(rewardAdCallback, logMessage);
    }

    /**
     * Loads a native ad into adContainer with the general native ids and the caller's layoutId.
     * The loader view is not passed to AdClassTopOn.loadNativeAd itself. It goes into the result
     * object together with the callback, activity, layout and container.
     */
    public static void showNativeAd(Activity activity, ViewGroup adContainer, View adLoader,
                                    String adPlacementName, int layoutId,
                                    AppDataUtils.NativeAdCallback nativeAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (adContainer != null) {
                        if (isAdPlacement) {
                            //Check show direct custom ad
                            if (!isShowDirectCustomAds()) {
                                AdClassTopOn.loadNativeAd(activity, adContainer, nativeAdId1, nativeAdId2,
                                        nativeAdId3, layoutId,
                                        new AdManagerClosure9(nativeAdCallback, adLoader, activity, layoutId, adContainer));
                                return;
                            } else {
                                if (isShowCustomNativeAd()) {
                                    AdClassCustom.showNativeAd(activity, layoutId, adContainer,
                                            new AdClassCustom.CustomAdCallback() {
                                                @Override
                                                public void onAdFailed() {
                                                    // The custom native failure uses an empty message,
                                                    // so only the callback and the loader are handled,
                                                    // under the CustomNativeAd tag.
                                                    handleNativeAdFailure(nativeAdCallback, adLoader, "CustomNativeAd", "");
                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                    if (nativeAdCallback != null) {
                                                        nativeAdCallback.onAdLoaded();
                                                    }
                                                    if (adLoader != null) {
                                                        adLoader.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                    return;
                                } else {
                                    logMessage = "NativeAd(Custom) not show. ShowCustomNativeAd flag is false";
                                }
                            }
                        } else {
                            logMessage = "NativeAd not requested. AdPlacementName is null/empty ShowAd flag is false";
                        }
                    } else {
                        logMessage = "NativeAd not requested. AdContainer is null";
                    }
                } else {
                    logMessage = "NativeAd not requested. No internet connection";
                }
            } else {
                logMessage = "NativeAd not requested. Premium User";
            }
        } else {
            logMessage = "NativeAd not requested. Activity is null";
        }
        // The tag passed here matches the one used by the custom failure above, so all of this
        // method's log lines share CustomNativeAd.
        handleNativeAdFailure(nativeAdCallback, adLoader, "CustomNativeAd", logMessage);
    }

    /**
     * Native ad meant for a list row. The items list and listPosition go to
     * AdClassTopOn.loadRecyclerNativeAd along with the loader. Direct-custom mode ignores both and
     * shows a plain custom native ad in the container.
     */
    public static void showNativeAdRecyclerView(Activity activity, ViewGroup adContainer, View adLoader,
                                                String adPlacementName, int layoutId, List items, int listPosition,
                                                AppDataUtils.NativeAdCallback nativeAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (adContainer != null) {
                        if (isAdPlacement) {
                            //Check show direct custom ad
                            if (!isShowDirectCustomAds()) {
                                AdClassTopOn.loadRecyclerNativeAd(activity, adContainer, adLoader, nativeAdId1, nativeAdId2, nativeAdId3,
                                        layoutId, items, listPosition,
                                        new AdManagerClosure12(nativeAdCallback, adLoader, activity, layoutId, adContainer));
                                return;
                            } else {
                                if (isShowCustomNativeAd()) {
                                    AdClassCustom.showNativeAd(activity, layoutId, adContainer,
                                            new AdClassCustom.CustomAdCallback() {
                                                @Override
                                                public void onAdFailed() {
                                                    handleNativeAdFailure(nativeAdCallback, adLoader, "CustomNativeAd(Recyclerview)", "");
                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                    if (nativeAdCallback != null) {
                                                        nativeAdCallback.onAdLoaded();
                                                    }
                                                    if (adLoader != null) {
                                                        adLoader.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                    return;
                                } else {
                                    logMessage = "NativeAd(Custom) not show. ShowCustomNativeAd flag is false";
                                }
                            }
                        } else {
                            logMessage = "NativeAd(RecyclerView) not requested. AdPlacement name is null/empty or ShowAd flag is false";
                        }
                    } else {
                        logMessage = "NativeAd(RecyclerView) not requested. AdContainer is null";
                    }
                } else {
                    logMessage = "NativeAd(RecyclerView) not requested. No internet connection";
                }
            } else {
                logMessage = "NativeAd(RecyclerView) not requested. Premium User";
            }
        } else {
            logMessage = "NativeAd(RecyclerView) not requested. Activity is null";
        }
        handleNativeAdFailure(nativeAdCallback, adLoader, "CustomNativeAd(Recyclerview)", logMessage);
    }

    /**
     * Shows the ad that the preload methods prepared, through
     * AdClassTopOn.scheduleShowPreloadedNativeAd with two layout ids. The custom path uses only
     * layoutId. Success and failure are reported with onPreloadedAdLoaded and onPreloadedAdFailed
     * rather than the plain native callback methods.
     */
    public static void showPreloadedNativeAd(Activity activity, ViewGroup adContainer, View adLoader,
                                             String adPlacementName, int layoutId, int layoutId2,
                                             AppDataUtils.NativeAdCallbackPreLoaded nativeAdCallback) {
        String logMessage = "";
        boolean isAdPlacement = isAdPlacementEnabled(adPlacementName);

        if (activity != null) {
            if (!isPremiumUser()) {
                if (InternetUtils.isInternetAvailable(activity)) {
                    if (adContainer != null) {
                        if (isAdPlacement) {
                            //Check show direct custom ad
                            if (!isShowDirectCustomAds()) {
                                AdClassTopOn.scheduleShowPreloadedNativeAd(activity, adContainer, adLoader, layoutId, layoutId2,
                                        new AdManagerClosure24(nativeAdCallback, adLoader, activity, layoutId, adContainer));
                                return;
                            } else {
                                if (isShowCustomNativeAd()) {
                                    AdClassCustom.showNativeAd(activity, layoutId, adContainer,
                                            new AdClassCustom.CustomAdCallback() {
                                                @Override
                                                public void onAdFailed() {
                                                    handlePreloadedNativeAdFailure(nativeAdCallback, adLoader, "");
                                                }

                                                @Override
                                                public void onAdLoaded() {
                                                    if (nativeAdCallback != null) {
                                                        nativeAdCallback.onPreloadedAdLoaded();
                                                    }
                                                    if (adLoader != null) {
                                                        adLoader.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                    return;
                                } else {
                                    logMessage = "NativeAd(Custom) not show. ShowCustomNativeAd flag is false";
                                }
                            }
                        } else {
                            logMessage = "NativeAd(Preload) not requested. AdPlacementName is null/empty ShowAd flag is false";
                        }
                    } else {
                        logMessage = "NativeAd(Preload) not requested. AdContainer is null";
                    }
                } else {
                    logMessage = "NativeAd(Preload) not requested. No internet connection";
                }
            } else {
                logMessage = "NativeAd(Preload) not requested. Premium User";
            }
        } else {
            logMessage = "NativeAd(Preload) not requested. Activity is null";
        }
        // Refusals here use the preload failure helper, so the reason is logged under the
        // CustomNativeAd(Preloaded) tag before the callback and the loader are handled.
        handlePreloadedNativeAdFailure(nativeAdCallback, adLoader, logMessage);
    }
}
