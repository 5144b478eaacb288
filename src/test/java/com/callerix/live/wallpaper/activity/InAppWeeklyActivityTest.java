/*
 * Checks the weekly purchase screen that the splash opens when the config asks for it. The test
 * runs the real SplashActivity and polls the application's started intents until the splash moves
 * on, then starts that intent itself. It checks three things: close and back do nothing until a
 * delay has passed, the terms and privacy links pass the configured URLs, and closing goes on to
 * Home.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class InAppWeeklyActivityTest {
    /**
     * Intents started from any screen are recorded on this application's shadow, which both opened
     * and the splash loop read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @After
    public void clearConfig() {
        System.clearProperty("remoteconfig.in_app_purchase");
        System.clearProperty("remoteconfig.show_weekly_plan_premium_screen");
    }

    /**
     * Clicks the view with this id and returns the next intent started anywhere in the app, or
     * null when the click started none.
     */
    private Intent opened(int id, Activity screen) {
        screen.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void afterSplashClosesOnlyAfterItsDelayAndOpensTermsAndPrivacy() throws Exception {
        InAppPurchaseActivityTest.purchaseScreenAfterSplash(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // The splash moves on only after its own waits, so up to 60 idles are tried; next stays
        // null if nothing starts.
        for (int i = 0; i < 60 && next == null; i++) {
            AppHost.idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(InAppWeeklyActivity.class.getName(), next.getComponent().getClassName());
        Activity weekly = AppHost.start(next);

        View close = weekly.findViewById(R.id.U2);
        // The close button is hidden at first, and back during that time does not finish the
        // screen.
        assertEquals(View.GONE, close.getVisibility());
        ((InAppWeeklyActivity) weekly).getOnBackPressedDispatcher().onBackPressed();
        assertFalse(weekly.isFinishing());
        // Three idles let the delay pass, after which the close button shows.
        for (int i = 0; i < 3; i++) AppHost.idle();
        assertEquals(View.VISIBLE, close.getVisibility());

        // The URL extras are compared with the configured values read from the remoteconfig system
        // properties.
        assertEquals(System.getProperty("remoteconfig.terms_and_conditions"), opened(R.id.I7, weekly).getStringExtra("URL"));
        assertEquals(System.getProperty("remoteconfig.privacy_policy"), opened(R.id.C7, weekly).getStringExtra("URL"));
        Intent home = opened(R.id.U2, weekly);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(Constants.fromSplashKey, false));
        assertTrue(weekly.isFinishing());
    }
}
