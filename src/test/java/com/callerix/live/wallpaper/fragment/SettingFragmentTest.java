/*
 * Drives the settings fragment inside the activity returned by AppHost.launch() and checks where
 * each row leads. The setup writes two preference flags, launches the activity, clicks one view,
 * and keeps the SettingFragment it finds among the attached fragments. Each tap waits out three
 * seconds of main-looper time, clicks a row, drains pending work and takes the next activity the
 * application started, so every check uses up exactly one started intent, in order.
 */
package com.callerix.live.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.InAppPurchaseActivity;
import com.callerix.live.wallpaper.activity.LanguageSelectActivity;
import com.callerix.live.wallpaper.activity.WebViewActivity;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import java.time.Duration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingFragmentTest {
    private SettingFragment settings;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class, ahead of the first activity launch.
        AppHost.server();
    }

    /** A returning user opens the Settings tab. */
    @Before
    public void openSettings() throws Exception {
        // Both flags are written before AppHost.launch(), so they are already stored when the
        // activity starts.
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        FragmentActivity home = (FragmentActivity) AppHost.launch();
        home.findViewById(R.id.L).performClick();
        AppHost.idle();
        // If no SettingFragment is attached, settings stays null and each test fails at its first
        // use of it; if there are several, the last one listed is kept.
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment) settings = (SettingFragment) fragment;
        }
    }

    private Intent tap(int row) throws Exception {
        // Advancing the main looper by three seconds lets any delayed main-thread work posted
        // earlier run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settings.getView().findViewById(row).performClick();
        AppHost.idle();
        // getNextStartedActivity removes the intent it returns, so each tap sees only what its own
        // click started; it gives null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertWebPage(String url, Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("URL"));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        // The three web rows start the same activity and differ only in the URL extra, whose
        // expected values come from system properties.
        assertEquals(InAppPurchaseActivity.class.getName(), tap(R.id.j0).getComponent().getClassName());
        assertEquals(LanguageSelectActivity.class.getName(), tap(R.id.K3).getComponent().getClassName());
        assertWebPage(System.getProperty("remoteconfig.terms_and_conditions"), tap(R.id.N3));
        assertWebPage(System.getProperty("remoteconfig.store_domain"), tap(R.id.M3));
        assertWebPage(System.getProperty("remoteconfig.store_domain"), tap(R.id.S3));

        // The share row's intent wraps the ACTION_SEND intent under EXTRA_INTENT, and its text
        // must end with the app's package name.
        Intent share = tap(R.id.Q3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(settings.requireContext().getPackageName()));
    }

    @Test
    public void rateRestoreAndVersion() throws Exception {
        // The label must read exactly the resource text followed by " : 1.14".
        assertEquals(settings.getString(R.string.P1) + " : 1.14",
                ((TextView) settings.getView().findViewById(R.id.r8)).getText().toString());
        tap(R.id.O3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.R) != null);

        // The count taken before the tap lets the loop notice a new toast: it drains pending work
        // up to 20 times and stops as soon as the count changes, in case the toast comes after
        // background work rather than during the click.
        int toasts = ShadowToast.shownToastCount();
        tap(R.id.P3);
        for (int i = 0; i < 20 && ShadowToast.shownToastCount() == toasts; i++) AppHost.idle();
        assertEquals(settings.getString(R.string.j0), ShadowToast.getTextOfLatestToast());
    }
}
