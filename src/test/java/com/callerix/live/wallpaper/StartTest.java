/*
 * Runs the app's start path: the MainApp application, then SplashActivity, which fetches remote
 * config and picks the next screen. Routing depends on shared-preference flags ("set_language",
 * "show_on_boarding_screen", the premium-screen counters) and on "remoteconfig.*" system
 * properties that tests set. Each case drives the splash and reads which activity it started from
 * the application shadow. A later splash run can see flags an earlier run stored, so the order of
 * steps within a test matters.
 */
package com.callerix.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.callerix.live.wallpaper.activity.HomeActivity;
import com.callerix.live.wallpaper.activity.InAppPurchaseActivity;
import com.callerix.live.wallpaper.activity.LanguageSelectActivity;
import com.callerix.live.wallpaper.activity.OnBoardingActivity;
import com.callerix.live.wallpaper.activity.SplashActivity;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.jaltanix.customadstimer.AppDataUtils;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: MainApp, then SplashActivity's checks, fetches and routing. */
@RunWith(AppTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // One server is started for the whole class, before any splash fetch runs.
        AppHost.server();
    }

    @After
    public void clearOverrides() {
        // These two overrides are set by the routing test; clearing them after each test keeps
        // them from changing the routing of the next test.
        System.clearProperty("remoteconfig.not_show_premium_screen_first_time");
        System.clearProperty("remoteconfig.in_app_purchase");
    }

    /** Opens the splash with the given intent and returns the screen it starts once all its steps end. */
    private static Intent splashLeadsTo(Intent intent) {
        // Polls for up to 60 simulated seconds, one second at a time, so delayed steps of the
        // splash can run. It returns the first activity the splash starts and fails if it starts
        // none.
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("the splash opened nothing");
    }

    private static String next() {
        // A plain splash intent with no action, as a launcher start would send.
        return splashLeadsTo(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).getComponent().getClassName();
    }

    @Test
    public void firstRunFetchesConfigAndOpensLanguageChoice() throws Exception {
        Activity screen = AppHost.launch();
        assertEquals(MainApp.class, RuntimeEnvironment.getApplication().getClass());
        // On a first run no language is set, so the splash routes to language choice.
        assertEquals(LanguageSelectActivity.class, screen.getClass());
        // These values must equal the fetched configuration, showing the fetch finished and was
        // stored before routing.
        assertEquals(System.getProperty("remoteconfig.app_domain"), SharePrefUtils.getString(Constants.appDomainKey, ""));
        assertEquals("local-api-key", SharePrefUtils.getString("app_api_key", ""));
        assertEquals("premium_weekly", SharePrefUtils.getString("oneWeek", ""));
        assertEquals("premium_new_weekly", SharePrefUtils.getString(Constants.subscriptionKey, ""));
        assertEquals(System.getProperty("remoteconfig.terms_and_conditions"), AppDataUtils.getTermsAndConditions());
        assertFalse(AppDataUtils.isPremiumUser());
    }

    @Test
    public void routesByLanguageOnboardingAndPremiumOffer() {
        // Language chosen but onboarding not yet seen leads to onboarding.
        SharePrefUtils.putBoolean("set_language", true);
        assertEquals(OnBoardingActivity.class.getName(), next());

        // With onboarding done and the first-time premium screen suppressed, the first run goes
        // Home and only sets IS_PREMIUM_SCREEN_SHOW. The next run opens the purchase screen and
        // raises the count to 1. With after_splash_premium_screen_show_count at 1, the third run
        // goes Home again.
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        System.setProperty("remoteconfig.not_show_premium_screen_first_time", "true");
        System.setProperty("remoteconfig.in_app_purchase", "{\"after_splash_premium_screen_show_count\": 1}");
        assertEquals(HomeActivity.class.getName(), next());
        assertTrue(SharePrefUtils.getBoolean("IS_PREMIUM_SCREEN_SHOW", false));
        assertEquals(InAppPurchaseActivity.class.getName(), next());
        assertEquals(1, SharePrefUtils.getInt("count_show_premium_screen", 0));
        assertEquals(HomeActivity.class.getName(), next());
    }

    @Test
    public void notificationTapReachesHomeAsSuch() {
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        // The "UpdatedNotification" action must carry FROM_NOTIFICATION true to Home. The plain
        // intent is read with a default of true, so the assert proves the extra is actually set to
        // false.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).setAction("UpdatedNotification");
        assertTrue(splashLeadsTo(tap).getBooleanExtra(Constants.FROM_NOTIFICATION, false));
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        assertFalse(splashLeadsTo(plain).getBooleanExtra(Constants.FROM_NOTIFICATION, true));
    }
}
