/*
 * Reads analytics events back from the FirebaseAnalytics log tag, one string per event as name and
 * params. The first test grants overlay and phone-state permissions, launches the home screen
 * through AppHost and checks the permission event, then taps through to the premium screen's
 * continue event. The second calls the library's logEvent directly to show which events are
 * dropped and what params survive.
 */
package com.callerix.live.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.jaltanix.customadstimer.utils.CustomFirebaseUtils;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(AppTestRunner.class)
public class CustomFirebaseEventUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** The events the analytics stand-in received, as "name params". */
    private static List<String> events() {
        // Stripping the prefix leaves "name Bundle[{...}]", or "name null" when the event has no
        // params.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(log -> log.msg.replace("Logging event: ", "")).collect(Collectors.toList());
    }

    @Test
    public void screensSendTheirEventsToAnalytics() throws Exception {
        // Both permissions are granted before launch, the pair the permission event's message
        // names.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = AppHost.launch();
        assertTrue(events().contains("permission_granted Bundle[{msg=Phone State And Overlay Permission Granted}]"));
        // The permission event is also recorded in preferences.
        assertTrue(SharePrefUtils.getBoolean("IS_PERMISSION_EVENT_SET", false));

        home.findViewById(R.id.o3).performClick();
        // settle returns the activity the first tap opened, where the continue view is tapped.
        AppHost.settle(home).findViewById(R.id.constraintLayout2).performClick();
        assertTrue(events().contains("Click_premiumscreen_continue Bundle[{Tap Premium Screen Continue=}]"));
    }

    @Test
    public void libraryEventsNeedANameAndCarryOnlyAFullParameter() {
        CustomFirebaseUtils.logEvent(app, "", "msg", "dropped");
        CustomFirebaseUtils.logEvent(app, "banner_load", "msg", "");
        CustomFirebaseUtils.logEvent(app, "native_click", "msg", "tapped");
        // An empty name drops the event entirely, an empty value keeps the event with null params,
        // and only a full name and value give a bundle, as in "native_click Bundle[{msg=tapped}]".
        assertEquals(List.of("banner_load null", "native_click Bundle[{msg=tapped}]"), events());
    }
}
