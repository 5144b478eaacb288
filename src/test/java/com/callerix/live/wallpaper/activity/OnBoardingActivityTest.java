/*
 * Checks the onboarding screen that launch shows once a language is set. The first test checks
 * that next walks three pages, then goes Home and records that onboarding was seen. The second
 * checks that back opens the purchase offer while the premium count allows it, and that the offer
 * is counted. The third checks that a connectivity change while offline shows a no-internet
 * dialog, which stays while still offline and closes when the network returns. Connectivity
 * changes are delivered by calling the screen's registered receiver directly.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.ConnectivityReceiver;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class OnBoardingActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Test
    public void threePagesThenNextGoesHome() throws Exception {
        // With the language marked as chosen, launch lands on onboarding, as the next assert
        // checks.
        SharePrefUtils.putBoolean("set_language", true);
        Activity screen = AppHost.launch();
        assertEquals(OnBoardingActivity.class, screen.getClass());
        ViewPager2 pager = screen.findViewById(R.id.r1);
        TextView next = screen.findViewById(R.id.O);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Two taps move the pager from page 0 to page 2. Idling after each tap lets the move
        // finish before the next tap.
        next.performClick();
        AppHost.idle();
        next.performClick();
        AppHost.idle();
        assertEquals(2, pager.getCurrentItem());
        // On the last page the button's text is the Z0 string. The third tap then leaves for Home
        // and sets show_on_boarding_screen.
        assertEquals(screen.getString(R.string.Z0), next.getText().toString());

        next.performClick();
        assertEquals(HomeActivity.class, AppHost.settle(screen).getClass());
        assertTrue(SharePrefUtils.getBoolean("show_on_boarding_screen", false));
    }

    @Test
    public void backOffersPurchaseWhilePremiumCountAllows() throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        Activity screen = AppHost.launch();
        // PremiumCount is set to 1 after launch and before back, letting back take the purchase
        // branch. count_show_premium_screen is then expected to go from 0 to 1.
        SharePrefUtils.putInt("PremiumCount", 1);
        ((OnBoardingActivity) screen).getOnBackPressedDispatcher().onBackPressed();
        Activity offer = AppHost.settle(screen);
        assertEquals(InAppPurchaseActivity.class, offer.getClass());
        assertTrue(offer.getIntent().getBooleanExtra(Constants.fromBoardKey, false));
        assertEquals(1, SharePrefUtils.getInt("count_show_premium_screen", 0));
    }

    /** Hands the screen's connectivity receiver a change, with the screen as its context, as the framework does. */
    private static void connectivityChanges(Activity screen) throws InterruptedException {
        // Calls only ConnectivityReceiver instances registered with this screen's base context, so
        // receivers of other activities are not called. The idle afterwards lets the dialog show
        // or dismiss.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.context == screen.getBaseContext() && registered.broadcastReceiver instanceof ConnectivityReceiver) {
                registered.broadcastReceiver.onReceive(screen, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        AppHost.idle();
    }

    @Test
    public void theNoInternetDialogStaysWhileOfflineAndClosesWhenTheConnectionReturns() throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        Activity screen = AppHost.launch();
        ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
        // Keeps the current network info so it can be restored later. Setting null then makes the
        // device report no active network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        connectivityChanges(screen);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertNotNull(offline.findViewById(R.id.retry_layout));
        assertTrue(offline.isShowing());

        // A second offline change must leave that same dialog showing.
        connectivityChanges(screen); // still offline
        assertTrue(offline.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        connectivityChanges(screen);
        assertFalse(offline.isShowing());
    }
}
