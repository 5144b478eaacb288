package com.jaltanix.customadstimer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltanix.customadstimer.utils.LogUtils;
import com.jaltanix.customadstimer.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The library's face to the app. It starts the library, copies the app's remote config into the
 * preferences AdManager reads, shows ads through AdManager, and keeps the one premium state that
 * gates every ad.
 */
public class AppDataUtils {

    // The app-open ad's placement in show_key_of_ads, at start and on every return to the app
    static final String APP_OPEN_PLACEMENT = "App_Open_Splash";
    private static final String APP_LANGUAGE = "app_language_code";

    // Remote config values that AdManager reads from the preferences, by type
    private static final List<String> STRING_KEYS = Arrays.asList("ad_data_ids", "show_key_of_ads",
            "custom_ad_data_of_interstitial_native_and_banner", "app_id", "server_url", "user_name", "password",
            "privacy_policy", "terms_and_conditions", "store_id", "store_api_key", "store_domain", "store_family_apps");
    private static final List<String> BOOLEAN_KEYS = Arrays.asList("show_direct_custom_ads",
            "show_custom_ads_on_back_fill", "show_custom_app_open_ad", "show_custom_interstitial_ad",
            "show_custom_native_ad", "show_custom_banner_ad", "show_loader_before_inter_ad", "show_custom_webview",
            "is_organic_user");
    private static final List<String> INT_KEYS = Arrays.asList("loading_time_in_milliseconds_before_inter_ad",
            "custom_webview_show_count", "wait_time_in_second");

    public static String buildMode = "";
    public static boolean failAllAds = false;
    public static int developInterstitialTimer = 0;
    public static int customInterstitialTimer = 0;
    // Layout of the dialog shown while a full-screen ad gets ready
    public static int adSettings = 0;

    // Set by the app before it opens another app's screen, so that no app-open ad shows on return
    public static boolean disableAppOpenAd = false;
    public static boolean isSplashShowing = false;
    public static boolean skipResumeCheck = false;
    public static boolean isAppRated = false;

    public enum CustomBannerAdSize {
        BANNER, LARGE_BANNER, MEDIUM_RECTANGLE, INLINE, COLLAPSIBLE
    }

    public interface BannerAdCallback {
        void onAdLoaded();

        void onAdFailed();
    }

    /**
     * Runs once the interstitial is done, whether it was shown, closed or not shown at all.
     */
    public interface InterstitialAdCallback {
        void onComplete();
    }

    public interface InterstitialAdCloseCallback {
        void onAdShowed();

        void onAdClosed();

        void onAdFailed();
    }

    public interface InterstitialCallback {
        void onResult(boolean isShown);

        void onAdStateChanged(boolean isShowing);
    }

    public interface AppOpenAdCallback {
        void onAdClosed();

        void onAdFailed();
    }

    public interface NativeAdCallback {
        void onAdLoaded();

        void onAdFailed();
    }

    public interface NativeAdCallbackPreLoaded {
        void onPreloadedAdLoaded();

        void onPreloadedAdFailed();

        default void onAdShown() {
        }
    }

    public interface RewardAdCallback {
        void onAdLoaded();

        void onAdFailed();

        void onRewardResult(boolean rewarded);
    }

    public interface RewardedInterstitialCallback {
        void onAdLoaded();

        void onAdFailed();

        void onAdClosed();
    }

    public interface RemoteConfigCallback {
        void onSuccess(String value);

        void onFailed(String error);
    }

    public interface RemoteConfigCallbackExtraKeys {
        void onSuccess(FirebaseRemoteConfig firebaseRemoteConfig);

        void onFailed(String error);
    }

    public interface AppDataCallback {
        void onAppData(String appData);
    }

    public interface AdLoadCallback {
        void onAdLoadResult(boolean isLoaded);
    }

    public interface UserFeedBackCallback {
        void onSuccess();

        void onFailure();
    }

    public interface ConsentFormCallBack {
        void onSuccess();

        void onFailure();
    }

    public static void initialize(Application application, String packageName, String appId,
                                  int delayAppOpenRequestInSeconds, int adSettings, boolean showAppOpenAd,
                                  boolean failAllAds, int developInterstitialTimer,
                                  ArrayList<String> excludedActivities, String buildMode) {
        AppDataUtils.adSettings = adSettings;
        AppDataUtils.failAllAds = failAllAds;
        AppDataUtils.developInterstitialTimer = developInterstitialTimer;
        AppDataUtils.buildMode = buildMode;
        initialize(application);
        if (showAppOpenAd) {
            AdManager.initAppOpenManager(application, APP_OPEN_PLACEMENT, delayAppOpenRequestInSeconds, excludedActivities);
        }
    }

    /**
     * Opens the preference store and takes the ad ids saved by the last config fetch.
     */
    public static void initialize(Context context) {
        SharePrefUtils.init(context);
        AdManager.loadAdIdsFromPrefs();
    }

    /**
     * Hands back the fetched remote config; on success its ad values are first saved where
     * AdManager reads them.
     */
    public static void fetchRemoteConfigExtraKeys(Context context, RemoteConfigCallbackExtraKeys callback) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                saveAdData(remoteConfig);
                callback.onSuccess(remoteConfig);
            } else {
                LogUtils.log("RemoteConfig", "Fetch failed: " + task.getException());
                callback.onFailed(String.valueOf(task.getException()));
            }
        });
    }

    public static void fetchRemoteConfigValue(Context context, String key, RemoteConfigCallback callback) {
        fetchRemoteConfigExtraKeys(context, new RemoteConfigCallbackExtraKeys() {
            @Override
            public void onSuccess(FirebaseRemoteConfig firebaseRemoteConfig) {
                callback.onSuccess(firebaseRemoteConfig.getString(key));
            }

            @Override
            public void onFailed(String error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * Hands back every remote config value as one JSON object of texts. After a failed fetch that
     * is the values active before, if any.
     */
    public static void fetchAppData(Context context, AppDataCallback callback) {
        fetchRemoteConfigExtraKeys(context, new RemoteConfigCallbackExtraKeys() {
            @Override
            public void onSuccess(FirebaseRemoteConfig firebaseRemoteConfig) {
                callback.onAppData(toJson(firebaseRemoteConfig));
            }

            @Override
            public void onFailed(String error) {
                callback.onAppData(toJson(FirebaseRemoteConfig.getInstance()));
            }
        });
    }

    private static String toJson(FirebaseRemoteConfig remoteConfig) {
        JSONObject appData = new JSONObject();
        try {
            for (String key : remoteConfig.getKeysByPrefix("")) {
                appData.put(key, remoteConfig.getString(key));
            }
        } catch (JSONException e) {
            LogUtils.log("RemoteConfig", "App data not built: " + e);
        }
        return appData.toString();
    }

    private static void saveAdData(FirebaseRemoteConfig remoteConfig) {
        Set<String> keys = remoteConfig.getKeysByPrefix("");
        for (String key : keys) {
            if (STRING_KEYS.contains(key)) {
                SharePrefUtils.putString(key, remoteConfig.getString(key));
            } else if (BOOLEAN_KEYS.contains(key)) {
                SharePrefUtils.putBoolean(key, remoteConfig.getBoolean(key));
            } else if (INT_KEYS.contains(key)) {
                SharePrefUtils.putInt(key, (int) remoteConfig.getLong(key));
            }
        }
        AdManager.loadAdIdsFromPrefs();
    }

    /**
     * The one premium state: only a completed purchase, as the billing result says, sets it.
     */
    public static void setPremiumUser(boolean premiumUser) {
        AdManager.setPremiumUser(premiumUser);
    }

    public static boolean isPremiumUser() {
        return AdManager.isPremiumUser();
    }

    public static boolean isAdPlacementEnabled(String placementName) {
        return AdManager.isAdPlacementEnabled(placementName);
    }

    public static boolean canShowAppOpenAds() {
        return !isPremiumUser() && isAdPlacementEnabled(APP_OPEN_PLACEMENT);
    }

    public static String getPrivacyPolicy() {
        return AdManager.getPrivacyPolicy();
    }

    public static String getTermsAndConditions() {
        return AdManager.getTermsAndConditions();
    }

    public static String getStoreDomain() {
        return AdManager.getStoreDomain();
    }

    public static int getWaitTimeInSecond() {
        return AdManager.getWaitTimeInSecond();
    }

    public static String getApiKey() {
        return AdManager.getStoreApiKey();
    }

    /**
     * The screen width in dp, the width of an adaptive banner.
     */
    public static int getAdWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static void showBanner(Activity activity, ViewGroup adContainer, View adLoader, String adPlacementName,
                                  CustomBannerAdSize size, BannerAdCallback bannerAdCallback) {
        AdManager.showBanner(activity, adContainer, adLoader, adPlacementName, size, bannerAdCallback);
    }

    public static void showInterstitialAdWithLoader(Activity activity, String adPlacementName, InterstitialAdCallback adCallback) {
        AdManager.showInterstitialAdWithLoader(activity, adPlacementName, adCallback);
    }

    public static void showInterstitialAd(Activity activity, String adPlacementName, InterstitialAdCallback adCallback) {
        AdManager.showInterstitialAd(activity, adPlacementName, adCallback);
    }

    public static void showNativeAd(Activity activity, ViewGroup adContainer, View adLoader, String adPlacementName,
                                    int layoutId, NativeAdCallback nativeAdCallback) {
        AdManager.showNativeAd(activity, adContainer, adLoader, adPlacementName, layoutId, nativeAdCallback);
    }

    public static void showNativeAdRecyclerView(Activity activity, ViewGroup adContainer, View adLoader,
                                                String adPlacementName, int layoutId, List items, int listPosition,
                                                NativeAdCallback nativeAdCallback) {
        AdManager.showNativeAdRecyclerView(activity, adContainer, adLoader, adPlacementName, layoutId, items,
                listPosition, nativeAdCallback);
    }

    /**
     * Shows the native ad that preloadAds loaded, after delayMillis.
     */
    public static void showPreloadedNativeAd(Activity activity, ViewGroup adContainer, View adLoader,
                                             String adPlacementName, int layoutId, int delayMillis,
                                             NativeAdCallbackPreLoaded nativeAdCallback) {
        AdManager.showPreloadedNativeAd(activity, adContainer, adLoader, adPlacementName, layoutId, delayMillis,
                nativeAdCallback);
    }

    public static void showRewardAd(Activity activity, String adPlacementName, RewardAdCallback rewardAdCallback) {
        AdManager.showRewardAd(activity, adPlacementName, rewardAdCallback);
    }

    /**
     * Starts loading the native and interstitial ads that later screens show.
     */
    public static void preloadAds(Context context) {
        AdManager.preloadNativeAd(context);
        if (context instanceof Activity) {
            AdManager.loadInterstitialAd((Activity) context);
        }
    }

    /**
     * The splash ad: loads the app-open ad, waits up to waitSeconds for it, shows it over the
     * layout, and tells whether it loaded. Once it is closed, the splash is told to resume.
     */
    public static void loadAd(Activity activity, int waitSeconds, int layoutId, AdLoadCallback callback) {
        if (!canShowAppOpenAds()) {
            callback.onAdLoadResult(false);
            return;
        }
        AdManager.loadAppOpenAd(activity);
        showSplashAdWhenReady(activity, waitSeconds * 1000L, layoutId, callback);
    }

    private static void showSplashAdWhenReady(Activity activity, long waitMillis, int layoutId, AdLoadCallback callback) {
        if (AdClassTopOn.appOpenAd != null && AdClassTopOn.appOpenAd.isAdReady()) {
            callback.onAdLoadResult(true);
            AdClassTopOn.showAppOpenAd(activity, layoutId, new AppOpenAdCallback() {
                @Override
                public void onAdClosed() {
                    skipResumeCheck = true;
                }

                @Override
                public void onAdFailed() {
                    skipResumeCheck = true;
                }
            });
        } else if (waitMillis <= 0 || AdClassTopOn.appOpenLoadable) {
            // Nothing is loading any more
            callback.onAdLoadResult(false);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> showSplashAdWhenReady(activity, waitMillis - 500, layoutId, callback), 500);
        }
    }

    /**
     * Posts the user's feedback to the store server, with the store API key.
     */
    public static void sendUserFeedback(Activity activity, int rating, String device, String feedback, String email,
                                        UserFeedBackCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", activity.getPackageName());
        params.put("rating", String.valueOf(rating));
        params.put("device", device);
        params.put("feedback", feedback);
        params.put("email", email);
        VolleyUtils.getInstance().sendRequest(activity, Request.Method.POST, getStoreDomain(), "api/feedback", params,
                new VolleyUtils.VolleyResponse() {
                    @Override
                    public void onSuccess(String data, String tag) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String data, String tag) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * No consent service is part of this app (its ads are stand-ins that show nothing), so there
     * is no form to show and consent is reported as settled.
     */
    public static void showConsentForm(Activity activity, String consentId, boolean testMode, ConsentFormCallBack callback) {
        LogUtils.log("Consent", "No consent form needed for " + consentId);
        callback.onSuccess();
    }

    /**
     * Applies the language to the screen and keeps it for every screen that opens later.
     */
    public static void setAppLanguage(Context context, String languageCode) {
        SharePrefUtils.putString(APP_LANGUAGE, languageCode);
        applyLanguage(context, languageCode);
    }

    /**
     * Applies the kept language to a screen that is opening.
     */
    public static void setActivity(Activity activity) {
        String languageCode = SharePrefUtils.getString(APP_LANGUAGE, "");
        if (!languageCode.isEmpty()) {
            applyLanguage(activity, languageCode);
        }
    }

    private static void applyLanguage(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
