/*
 * Drives the ad library under Robolectric with a plain Application. It checks that remote config
 * reaches the app, and that each ad format calls back as expected when its placement is switched
 * off, offline, premium-gated, unfilled or backed by house ads. Tests set JVM-wide remoteconfig.*
 * System properties before fetchConfig, and tearDown clears them again. Every callback appends a
 * label to events, so one list assertion checks both which callbacks fired and their order; tests
 * that fetch config expect "config" as the first label.
 */
package com.jaltanix.customadstimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.jaltanix.customadstimer.utils.LogUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// the library on its own, without the app's MainApp
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLibraryTest {
    private Application app;
    private Activity activity;
    private FrameLayout container;
    private View loader;
    /**
     * JUnit 4 builds a fresh test object for each method, so labels never carry over from one test
     * to the next.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.connect();
        // setup() takes the activity through create, start and resume, so the ad calls get a live
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These serve as the ad slot and its loading view handed to each show call; tests read
        // back the container's child count and the loader's visibility.
        container = new FrameLayout(activity);
        loader = new View(activity);
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so each one a test may set is cleared here to
        // keep it out of the next test.
        System.clearProperty("remoteconfig.app_domain");
        System.clearProperty("remoteconfig.show_key_of_ads");
        System.clearProperty("remoteconfig.ad_data_ids");
        System.clearProperty("remoteconfig.show_custom_ads_on_back_fill");
    }

    /** Starts the library as the app does and fetches the config. */
    private void fetchConfig() {
        // Initialization runs before the fetch, and the callback records "config" or "config
        // failed", which makes that label the first entry in events.
        AppDataUtils.initialize(app);
        AppDataUtils.fetchRemoteConfigExtraKeys(app, new AppDataUtils.RemoteConfigCallbackExtraKeys() {
            @Override
            public void onSuccess(com.google.firebase.remoteconfig.FirebaseRemoteConfig firebaseRemoteConfig) {
                events.add("config");
            }

            @Override
            public void onFailed(String error) {
                events.add("config failed");
            }
        });
        // Running the main looper's queued tasks lets the fetch callback fire before fetchConfig
        // returns, so tests can read the config straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppDataUtils.BannerAdCallback bannerCallback() {
        return new AppDataUtils.BannerAdCallback() {
            @Override
            public void onAdLoaded() {
                events.add("banner loaded");
            }

            @Override
            public void onAdFailed() {
                events.add("banner failed");
            }
        };
    }

    private AppDataUtils.NativeAdCallback nativeCallback() {
        return new AppDataUtils.NativeAdCallback() {
            @Override
            public void onAdLoaded() {
                events.add("native loaded");
            }

            @Override
            public void onAdFailed() {
                events.add("native failed");
            }
        };
    }

    private AppDataUtils.RewardAdCallback rewardCallback() {
        return new AppDataUtils.RewardAdCallback() {
            @Override
            public void onAdLoaded() {
                events.add("reward loaded");
            }

            @Override
            public void onAdFailed() {
                events.add("reward failed");
            }

            @Override
            public void onRewardResult(boolean rewarded) {
                // The label carries the flag, giving "reward true" or "reward false".
                events.add("reward " + rewarded);
            }
        };
    }

    @Test
    public void configReachesTheAppAndWhereAdManagerReadsIt() throws Exception {
        // This domain is expected back verbatim inside the app-data JSON read below.
        System.setProperty("remoteconfig.app_domain", "http://127.0.0.1:9999/");
        // One Interstitial record; its first id and its timer of 7 are expected to land in
        // AdManager's static fields.
        System.setProperty("remoteconfig.ad_data_ids",
                "[{\"placement_type\":\"Interstitial\",\"ad_id_1\":\"inter_a\",\"ad_id_2\":\"\",\"ad_id_3\":\"\",\"timer\":7}]");
        fetchConfig();
        AppDataUtils.fetchAppData(app, appData -> events.add(appData));
        // Idling delivers the app-data callback, which lands after "config" and so sits at index
        // 1.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject appData = new JSONObject(events.get(1));
        assertEquals("http://127.0.0.1:9999/", appData.getString("app_domain"));
        // No purchase settings were set here, so a count of 0 is expected.
        assertEquals(0, new JSONObject(appData.getString("in_app_purchase")).getInt("after_splash_premium_screen_show_count"));
        assertTrue(AppDataUtils.isAdPlacementEnabled("Interstitial_Splash"));
        assertEquals("inter_a", AdManager.interstitialAdId1);
        assertEquals(7, AdManager.interstitialDelaySeconds);
        // The loading time is expected as 1500 even though no property set above gives it.
        assertEquals(1500, AdManager.getInterstitialLoadingTime());
        // The terms link is expected on port 8080, not on the 9999 of app_domain, so it does not
        // follow the domain set above.
        assertEquals("http://127.0.0.1:8080/terms-and-conditions", AppDataUtils.getTermsAndConditions());
    }

    @Test
    public void placementSwitchedOffOrOfflineCallsBackAtOnce() {
        // house ads on: a placement that is switched on would show one
        System.setProperty("remoteconfig.show_custom_ads_on_back_fill", "true");
        // Only Banner_Home_Screen is listed, with show_ad false.
        System.setProperty("remoteconfig.show_key_of_ads", "[{\"placement_name\":\"Banner_Home_Screen\",\"show_ad\":false}]");
        fetchConfig();
        // No looper idle follows these calls, so both callbacks must arrive synchronously for the
        // assertion below to hold.
        AdsManager.showBannerAd(activity, container, loader, "Banner_Home_Screen", AppDataUtils.CustomBannerAdSize.BANNER, bannerCallback());
        AdsManager.showInterstitialAd(activity, "Interstitial_Splash", () -> events.add("interstitial done"));

        assertEquals(Arrays.asList("config", "banner failed", "interstitial done"), events);
        // A placement that fails at once still hides the loader.
        assertEquals(View.GONE, loader.getVisibility());

        // no internet: a placement that is switched on fails at once too, with no house ad
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // An empty NetworkCapabilities lacks NET_CAPABILITY_INTERNET, so the active network reads
        // as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        AdsManager.showBannerAd(activity, container, loader, "Banner_Search_Screen", AppDataUtils.CustomBannerAdSize.BANNER, bannerCallback());
        assertEquals(Arrays.asList("config", "banner failed", "interstitial done", "banner failed"), events);
        // The container stays empty, so the offline failure brings no house ad even with back-fill
        // on.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void onePremiumFlagGatesEveryAd() {
        fetchConfig();
        // With the flag true, the test expects isAdsEnabled to report true and canShowAppOpenAds
        // false, and both reward and native to fail without idling; setting it back to false flips
        // both checks.
        AppDataUtils.setPremiumUser(true);
        assertTrue(AdsManager.isAdsEnabled());
        assertFalse(AppDataUtils.canShowAppOpenAds());
        AdsManager.showRewardAd(activity, "Reward_Set_Live_Wallpaper", rewardCallback());
        AdsManager.showNativeAd(activity, container, loader, "Native_Home_Screen", 0, nativeCallback());
        assertEquals(Arrays.asList("config", "reward failed", "native failed"), events);

        AppDataUtils.setPremiumUser(false);
        assertFalse(AdsManager.isAdsEnabled());
        assertTrue(AppDataUtils.canShowAppOpenAds());
    }

    @Test
    public void interstitialWithNoFillLetsTheCallerGoOn() {
        fetchConfig();
        // The load at Interstitial_Splash already fires its completion on no fill, and the show at
        // another placement fires it again, so the caller moves on twice and no dialog opens.
        AdsManager.loadInterstitialAd(activity, "Interstitial_Splash", () -> events.add("interstitial done"));
        AdsManager.showInterstitialAd(activity, "Interstitial_Language_Done", () -> events.add("interstitial done"));

        assertEquals(Arrays.asList("config", "interstitial done", "interstitial done"), events);
        assertNull(ShadowDialog.getLatestDialog());
        // every id failed, so the next load starts again from the first id
        assertEquals(AdClassTopOn.AD_ID.FIRST, AdClassTopOn.interstitialAdId);
        // Loadable again, so a later load is not held back by this failed one.
        assertTrue(AdClassTopOn.interstitialLoadable);
    }

    @Test
    public void everyOtherFormatFallsBackOnNoFill() {
        fetchConfig();
        // Three items; the native call for position 1 is expected to leave null in that slot once
        // it fails.
        List<Object> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        AdsManager.showBannerAd(activity, container, loader, "Banner_Home_Screen", AppDataUtils.CustomBannerAdSize.BANNER, bannerCallback());
        // This LARGE_BANNER call fails only after the looper runs, so its "banner failed" comes
        // late in the list, after "splash ad false".
        AppDataUtils.showBanner(activity, container, loader, "Banner_Home_Screen", AppDataUtils.CustomBannerAdSize.LARGE_BANNER, bannerCallback());
        AdsManager.showNativeAd(activity, container, loader, "Native_Home_Screen", 0, nativeCallback());
        AdsManager.showNativeAdWithList(activity, container, loader, "Native_Wallpaper_List", 0, items, 1, nativeCallback());
        AdsManager.showRewardAd(activity, "Reward_Set_Live_Wallpaper", rewardCallback());
        AppDataUtils.loadAd(activity, 14, 0, isLoaded -> events.add("splash ad " + isLoaded));
        // preloadAds adds no label of its own to events.
        AppDataUtils.preloadAds(activity);
        AppDataUtils.showPreloadedNativeAd(activity, container, loader, "Native_Language", 0, 500,
                new AppDataUtils.NativeAdCallbackPreLoaded() {
                    @Override
                    public void onPreloadedAdLoaded() {
                        events.add("preloaded loaded");
                    }

                    @Override
                    public void onPreloadedAdFailed() {
                        events.add("preloaded failed");
                    }
                });
        // the Google banner and the preloaded native answer later on the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The one-second idleFor above also moves the paused looper's clock forward, so delayed
        // tasks run too and the late banner and preloaded failures are included.
        assertEquals(Arrays.asList("config", "banner failed", "native failed", "native failed", "reward failed",
                "splash ad false", "banner failed", "preloaded failed"), events);
        assertNull(items.get(1));
        // With back-fill left unset, every failure leaves the container empty.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void houseAdsShowTheConfiguredRecordAndOpenItsLink() {
        // With back-fill on, the banner is expected to report "banner loaded" through a house ad
        // added to the container.
        System.setProperty("remoteconfig.show_custom_ads_on_back_fill", "true");
        fetchConfig();
        AdsManager.showBannerAd(activity, container, loader, "Banner_Home_Screen", AppDataUtils.CustomBannerAdSize.BANNER, bannerCallback());
        assertEquals(Arrays.asList("config", "banner loaded"), events);
        assertEquals(1, container.getChildCount());
        // The click starts an ACTION_VIEW intent; the shadow application records it instead of
        // launching anything, so getNextStartedActivity can read it.
        container.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8080/", opened.getDataString());

        AdsManager.showInterstitialAd(activity, "Interstitial_Splash", () -> events.add("interstitial done"));
        Dialog houseAd = ShadowDialog.getLatestDialog();
        assertTrue(houseAd.isShowing());
        assertTrue(AdClassCustom.interstitialShowing);
        // Still two labels, since the interstitial's completion waits for the dialog to close.
        assertEquals(2, events.size());
        houseAd.dismiss();
        // Idling delivers the completion queued when the dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("interstitial done", events.get(2));
        assertFalse(AdClassCustom.interstitialShowing);
    }

    @Test
    public void appOpenAdShowsOnReturnExceptOverExcludedScreensOrWhenSkipped() {
        System.setProperty("remoteconfig.show_custom_ads_on_back_fill", "true");
        fetchConfig();
        // Initializes again with an exclusion list holding "ExcludedActivity", the simple name of
        // the nested class below.
        AppDataUtils.initialize(app, app.getPackageName(), "app_id", 2, 0, true, false, 10,
                new ArrayList<>(Arrays.asList("ExcludedActivity")), "production");
        // The process lifecycle's registry is driven by hand, so each ON_START and ON_STOP here
        // acts as the app coming to the foreground and leaving it.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();

        // Built before the process starts, so the excluded screen is on top for the first return
        // and no ad is expected.
        Robolectric.buildActivity(ExcludedActivity.class).setup();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        Robolectric.buildActivity(Activity.class).setup();
        // The skip flag is set before the second return; the asserts below expect no dialog for
        // either return and the flag reset to false, so it skips a single return.
        AppDataUtils.disableAppOpenAd = true;
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AppDataUtils.disableAppOpenAd);

        // A third return, with a plain activity on top and nothing skipped, shows the house
        // app-open dialog.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AdClassCustom.appOpenShowing);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdClassCustom.appOpenShowing);
        // Leaves the process lifecycle stopped again once the dialog has closed.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Its simple name matches the exclusion entry passed to initialize above.
     */
    public static class ExcludedActivity extends Activity {
    }

    @Test
    public void logsOnlyWhileSwitchedOn() {
        // ShadowLog records Log calls made during the test, so only the call made while logging
        // was on may appear.
        LogUtils.setLoggingEnabled(false);
        LogUtils.log("AdsTest", "hidden");
        LogUtils.setLoggingEnabled(true);
        LogUtils.logError("AdsTest", "shown");
        LogUtils.setLoggingEnabled(false);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdsTest");
        assertEquals(1, logs.size());
        // The error call is expected at Log.ERROR.
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("shown", logs.get(0).msg);
    }
}
