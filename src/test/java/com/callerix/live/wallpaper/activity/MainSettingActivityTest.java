/*
 * Starts the settings screen with an explicit intent after the app has launched. It checks the
 * version label and that four rows each start the expected screen or pass the expected URL. Each
 * call to tap idles, clicks, then pops the next activity start recorded on the application, so
 * each call consumes one recorded start.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MainSettingActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    private static Intent tap(Activity screen, int row) throws Exception {
        AppHost.idle();
        screen.findViewById(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void worksWhenStartedByExplicitIntent() throws Exception {
        Activity app = AppHost.launch();
        Activity settings = AppHost.start(new Intent(app, MainSettingActivity.class));
        assertEquals(settings.getString(R.string.P1) + " : 1.14", ((TextView) settings.findViewById(R.id.r8)).getText().toString());
        assertEquals(LanguageSelectActivity.class.getName(), tap(settings, R.id.K3).getComponent().getClassName());
        // Both URL rows are expected to pass a JVM system property's value as the "URL" extra. The
        // property is read at test time.
        assertEquals(System.getProperty("remoteconfig.privacy_policy"), tap(settings, R.id.N3).getStringExtra("URL"));
        assertEquals(System.getProperty("remoteconfig.terms_and_conditions"), tap(settings, R.id.M3).getStringExtra("URL"));
        assertEquals(InAppPurchaseActivity.class.getName(), tap(settings, R.id.j0).getComponent().getClassName());
    }
}
