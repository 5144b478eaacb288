/*
 * Checks that a broadcast carrying provider "meta" stores the Meta logging switch in the default
 * shared preferences and that MetaLogger follows it. The test sends enable and disable broadcasts
 * to the app's own package and reads the stored flag after each one. It initializes MetaLogger
 * between those broadcasts and watches the "MetaLogger" log tag to see whether an intent event is
 * written.
 */
package com.callerix.live.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class LoggingControlReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Builds the action as the package prefix plus the given suffix and addresses it to this app
     * only. Idling the main looper delivers the broadcast before the caller's next assertion.
     */
    private void broadcast(String action, String provider) {
        app.sendBroadcast(new Intent("com.callerix.live.wallpaper." + action).setPackage(app.getPackageName()).putExtra("provider", provider));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches only the exact message text, so "AdClick" does not also match a longer event name.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("MetaLogger").stream().anyMatch(log -> log.msg.equals("Logging Meta event: " + event));
    }

    @Test
    public void metaSwitchIsStoredAndTheMetaLoggerStartsWithIt() {
        MetaLogger meta = MetaLogger.Companion.getInstance();
        // The logger has not been initialized yet, so the "ad_clicked" extra must produce no
        // "AdClick" line.
        meta.logEventFromIntent(new Intent().putExtra("eventName", "ad_clicked"));
        assertFalse(logged("AdClick"));

        // A provider other than "meta" must leave the key absent, not just false, so contains() is
        // checked.
        broadcast("ENABLE_LOGGING", "other");
        assertFalse(prefs.contains("meta_logging_enabled"));
        broadcast("ENABLE_LOGGING", "meta");
        assertTrue(prefs.getBoolean("meta_logging_enabled", false));

        // Initializing after the switch is stored lets the same intent now log "AdClick".
        meta.initialize(app);
        meta.logEventFromIntent(new Intent().putExtra("eventName", "ad_clicked"));
        assertTrue(logged("AdClick"));

        broadcast("DISABLE_LOGGING", "meta");
        // Reading with a default of true proves the disable broadcast wrote false rather than
        // removing the key.
        assertFalse(prefs.getBoolean("meta_logging_enabled", true));
    }
}
