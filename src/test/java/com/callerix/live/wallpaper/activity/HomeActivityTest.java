/*
 * Covers Home's bottom tabs, its back handling and the premium button. home() marks the first-run
 * steps done, so launch lands on HomeActivity. The back test walks the rules: back from the
 * settings tab returns to the home tab, the first back on home only shows a toast, and a second
 * back soon after it exits. Exiting would end the test JVM, so a temporary SecurityManager turns
 * the exit into a SecurityException, which backLeaves reports as true.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import java.security.Permission;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    private static HomeActivity home() throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        return (HomeActivity) AppHost.launch();
    }

    /** Presses back; true when the app asks to exit the process (stopped here by the security manager). */
    private static boolean backLeaves(HomeActivity home) {
        try {
            // Any other exception propagates; only the exit, turned into a SecurityException,
            // counts as leaving.
            home.getOnBackPressedDispatcher().onBackPressed();
            return false;
        } catch (SecurityException exit) {
            return true;
        }
    }

    @Test
    public void tabsSwitchAndBackReturnsHomeThenLeavesOnSecondBackInTime() throws Exception {
        HomeActivity home = home();
        assertTrue(home.homeFragment.isVisible());
        // L and E switch tabs; idling lets the fragment transaction commit before visibility is
        // checked.
        home.findViewById(R.id.L).performClick();
        AppHost.idle();
        assertTrue(home.settingFragment.isVisible());
        assertFalse(home.homeFragment.isVisible());
        home.findViewById(R.id.E).performClick();
        AppHost.idle();
        assertTrue(home.homeFragment.isVisible());
        assertFalse(home.settingFragment.isVisible());

        home.findViewById(R.id.L).performClick();
        AppHost.idle();
        // Back from the settings tab switches back to the home tab instead of leaving.
        home.getOnBackPressedDispatcher().onBackPressed();
        AppHost.idle();
        assertTrue(home.homeFragment.isVisible());

        // checkPermission is overridden to allow everything, so the manager blocks nothing but
        // exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertFalse(backLeaves(home));
            assertEquals(home.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
            // After two idle seconds the first press no longer counts, so the next back only
            // prompts again and the one after it leaves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(backLeaves(home));
            assertTrue(backLeaves(home));
            // The activity is also finishing when it asks to exit.
            assertTrue(home.isFinishing());
        } finally {
            // Removing the manager in finally restores normal exits for later tests, even when an
            // assertion fails.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void premiumButtonOpensPurchaseScreen() throws Exception {
        HomeActivity home = home();
        // o3 is the premium button; settle returns the screen it starts.
        home.findViewById(R.id.o3).performClick();
        assertEquals(InAppPurchaseActivity.class, AppHost.settle(home).getClass());
    }
}
