/*
 * Opens the rate dialog from the home screen as a returning user and picks a number of stars. Five
 * stars start a market intent for the app's own package, which the test makes resolvable by
 * registering an app for it. Fewer stars lead to a feedback dialog whose text is posted to the
 * WallpaperServer that AppHost starts, and the test reads the recorded entry. Both paths end with
 * the rate_app preference set.
 */
package com.callerix.live.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import wallpaperserver.WallpaperServer;

@RunWith(AppTestRunner.class)
public class CustomRateDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** A returning user taps Rate in the Settings tab and picks a number of stars. */
    private Dialog rateWith(int star) throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = AppHost.launch();
        home.findViewById(R.id.L).performClick();
        // Each tap is followed by an idle so that the screen or dialog it opens exists before the
        // next tap.
        AppHost.idle();
        home.findViewById(R.id.O3).performClick();
        AppHost.idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        // The star view id is the test's choice; then the dialog's submit view is tapped.
        rate.findViewById(star).performClick();
        rate.findViewById(R.id.R).performClick();
        AppHost.idle();
        return rate;
    }

    @Test
    public void fiveStarsOpenTheStorePage() throws Exception {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        // Registering a ResolveInfo makes the package manager resolve the market: intent to an
        // installed app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, storeApp);

        Dialog rate = rateWith(R.id.w3);
        // Five stars close the dialog.
        assertFalse(rate.isShowing());
        assertEquals(store.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(SharePrefUtils.getBoolean("rate_app", false));
    }

    @Test
    public void fewerStarsSendFeedbackToTheServer() throws Exception {
        WallpaperServer server = AppHost.server();
        // The server's feedback list may already hold entries, so this test's entry is read at the
        // index the list had before it.
        int before = server.feedback.size();
        rateWith(R.id.u3);
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.O0)).setText("More Cats");
        feedback.findViewById(R.id.T8).performClick();
        // Up to ten idle rounds, stopping once rate_app is set, which the test treats as the send
        // being done.
        for (int i = 0; i < 10 && !SharePrefUtils.getBoolean("rate_app", false); i++) AppHost.idle();

        Map<String, String> sent = server.feedback.get(before);
        // For this tap the server records rating "3".
        assertEquals("3", sent.get("rating"));
        // The typed text arrives lowercased: "More Cats" becomes "more cats".
        assertEquals("more cats", sent.get("feedback"));
        assertEquals(app.getPackageName(), sent.get("package_name"));
        assertFalse(feedback.isShowing());
        assertTrue(SharePrefUtils.getBoolean("rate_app", false));
    }
}
