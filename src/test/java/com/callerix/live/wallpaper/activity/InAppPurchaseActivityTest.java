/*
 * Tests the purchase screen in three ways: opened after the splash, started directly, and started
 * with a saved offer time. purchaseScreenAfterSplash overrides two config values through system
 * properties named after their keys, and clearConfig removes them after each test so they cannot
 * leak into the next. The tests check the slides, the three plan loaders and the offer timer. They
 * check that a purchase and a restore both leave the user unpaid here, and that closing a screen
 * opened after the splash goes on to Home.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.github.islamkhsh.CardSliderViewPager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltanix.customadstimer.AppDataUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class InAppPurchaseActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @After
    public void clearConfig() {
        // System properties outlive a test, so both overrides are removed after each one.
        System.clearProperty("remoteconfig.in_app_purchase");
        System.clearProperty("remoteconfig.show_weekly_plan_premium_screen");
    }

    /** A returning user, with an app config that shows the purchase screen once after the splash. */
    static void purchaseScreenAfterSplash(boolean weekly) throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate();
        // The current in_app_purchase JSON is read and only one field is added, so its other
        // settings stay as configured.
        JSONObject products = new JSONObject(config.getString("in_app_purchase"));
        // A show count of 1 has the splash open a purchase screen once; weekly picks whether that
        // screen is the weekly one.
        System.setProperty("remoteconfig.in_app_purchase", products.put("after_splash_premium_screen_show_count", 1).toString());
        System.setProperty("remoteconfig.show_weekly_plan_premium_screen", String.valueOf(weekly));
        // Marked done so that launch passes the first-run screens.
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void afterSplashShowsSlidesPlansAndOfferAndAPurchaseEndsUnpaid() throws Exception {
        purchaseScreenAfterSplash(false);
        Activity screen = AppHost.launch();
        assertEquals(InAppPurchaseActivity.class, screen.getClass());

        // Four slides; each of the three plans still shows its progress bar, and the text
        // textView17 is empty.
        assertEquals(4, ((CardSliderViewPager) screen.findViewById(R.id.cardSliderViewPager)).getAdapter().getItemCount());
        for (int plan : new int[]{R.id.progressBar3, R.id.progressBar4, R.id.progressBar5}) {
            assertEquals(View.VISIBLE, screen.findViewById(plan).getVisibility());
        }
        assertEquals("", text(screen, R.id.textView17));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout6).getVisibility());
        assertEquals("23", text(screen, R.id.textView1));
        // Opening the screen from the splash also saves PREMIUM_DIALOG_SHOWN.
        assertTrue(SharePrefUtils.getBoolean(Constants.PREMIUM_DIALOG_SHOWN, false));

        // constraintLayout2 starts a purchase; after two idles the user is still unpaid, no toast
        // has been shown and the screen stays open.
        screen.findViewById(R.id.constraintLayout2).performClick();
        AppHost.idle();
        AppHost.idle();
        assertFalse(AppDataUtils.isPremiumUser());
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // closing the offer that the splash opened goes on into the app
        ((InAppPurchaseActivity) screen).getOnBackPressedDispatcher().onBackPressed();
        // Idling lets the back handling finish the screen and start Home.
        AppHost.idle();
        assertTrue(screen.isFinishing());
        // Home is started on the application and is marked as coming from the splash.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(Constants.fromSplashKey, false));
    }

    @Test
    public void restoreWithoutPurchaseSaysSoAndStaysUnpaid() throws Exception {
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), InAppPurchaseActivity.class));
        // textView21 restores purchases. Its toast comes asynchronously, so the loop idles up to
        // ten times until one is shown.
        screen.findViewById(R.id.textView21).performClick();
        for (int i = 0; i < 10 && ShadowToast.shownToastCount() == 0; i++) AppHost.idle();
        assertEquals(screen.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AppDataUtils.isPremiumUser());
    }

    @Test
    public void offerCountsDownToTheSavedTimeAndIsGoneAfterIt() throws Exception {
        // Format of the offer end time saved under time_to_next_reward.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), InAppPurchaseActivity.class);
        // Base, offer and after-offer price ids are saved, and PREMIUM_DIALOG_SHOWN is set, so the
        // screen works from the saved end time.
        SharePrefUtils.putString(Constants.basePriceIdKey, "premium_lifetime");
        SharePrefUtils.putString(Constants.offerPrice1Key, "premium_lifetime_offer");
        SharePrefUtils.putString(Constants.offerPrice2Key, "premium_lifetime_after_offer");
        SharePrefUtils.putBoolean(Constants.PREMIUM_DIALOG_SHOWN, true);
        // 7,000,000 ms ahead is 1 h 56 min 40 s, so the first countdown field, textView1, reads
        // 01.
        SharePrefUtils.putString("time_to_next_reward", format.format(new Date(System.currentTimeMillis() + 7_000_000)));
        Activity screen = AppHost.start(fromHome);
        AppHost.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout6).getVisibility());
        assertEquals("01", text(screen, R.id.textView1));

        // An end time one second in the past hides the offer block on the next start.
        SharePrefUtils.putString("time_to_next_reward", format.format(new Date(System.currentTimeMillis() - 1000)));
        screen = AppHost.start(fromHome);
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout6).getVisibility());
    }
}
