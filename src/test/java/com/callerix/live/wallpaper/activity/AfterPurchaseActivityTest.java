/*
 * Takes a premium user from the home screen's premium button to AfterPurchaseActivity and checks
 * the screen's contents and buttons. The launch flags skip language choice and onboarding so the
 * launch lands on home. Each link button is judged by the URL extra of the activity it starts, and
 * the close button by whether the screen is finishing.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.github.islamkhsh.CardSliderViewPager;
import com.jaltanix.customadstimer.AppDataUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AfterPurchaseActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /**
     * Returns the next activity started anywhere in the app after the click, or null if the click
     * started none.
     */
    private static Intent opened(int id, Activity screen) {
        screen.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void premiumButtonOfAPremiumUserShowsBenefitsLinksAndCloses() throws Exception {
        // Premium must be set before launch so that the home button leads to
        // AfterPurchaseActivity.
        AppDataUtils.setPremiumUser(true);
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = AppHost.launch();
        home.findViewById(R.id.o3).performClick();
        Activity screen = AppHost.settle(home);
        assertEquals(AfterPurchaseActivity.class, screen.getClass());

        // The card slider holds four pages.
        assertEquals(4, ((CardSliderViewPager) screen.findViewById(R.id.j9)).getAdapter().getItemCount());
        // Each link passes its configured address as the "URL" extra.
        assertEquals(System.getProperty("remoteconfig.privacy_policy"), opened(R.id.O8, screen).getStringExtra("URL"));
        assertEquals(System.getProperty("remoteconfig.terms_and_conditions"), opened(R.id.U8, screen).getStringExtra("URL"));
        screen.findViewById(R.id.J1).performClick();
        // The screen is only marked finishing after the looper runs.
        AppHost.idle();
        assertTrue(screen.isFinishing());
    }
}
