/*
 * Starts the edge overlay service with an intent carrying a 200 x 400 window, finds the
 * EdgeBorderLightView it adds through the window manager's shadow and draws that view into a
 * bitmap to test whether points are lit. The first test checks the foreground notification, light
 * at the border and none at the centre, and that destroying the service removes the view. The
 * second makes the service look running, opens the editor from the theme list, hands the editor's
 * app_running intent to the same service and checks that a size change on the seek bar lights a
 * point further in.
 */
package com.callerix.live.wallpaper.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.activity.ChooseTypeActivityTest;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.MainEdgeWallActivity;
import com.callerix.live.wallpaper.activity.SeeEdgeWallActivity;
import com.callerix.live.wallpaper.activity.SeeEdgeWallActivityTest;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.views.EdgeBorderLightView;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperWindowEdgeServiceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** The overlay started as the theme list starts it, on a 200 x 400 window. */
    static ServiceController<MyWallpaperWindowEdgeService> start() {
        Context app = RuntimeEnvironment.getApplication();
        // The action is a plain test string; the width and height extras size the overlay.
        Intent start = new Intent(app, MyWallpaperWindowEdgeService.class).setAction("test.action.start")
                .putExtra("width", 200).putExtra("height", 400);
        // create then startCommand with flags 0 and start id 1.
        return Robolectric.buildService(MyWallpaperWindowEdgeService.class, start).create().startCommand(0, 1);
    }

    static List<View> windows(ServiceController<MyWallpaperWindowEdgeService> service) {
        // The views the service added through WindowManager.addView, read from the shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The overlay window the service added. */
    static View overlay(ServiceController<MyWallpaperWindowEdgeService> service) {
        // get() throws NoSuchElementException when no overlay was added, which fails the test.
        return windows(service).stream().filter(view -> view instanceof EdgeBorderLightView).findFirst().get();
    }

    /** Whether the overlay window shows light at a point. */
    static boolean lit(View overlay, int x, int y) throws InterruptedException {
        // Idling first lets pending layout and redraw run before the view is drawn.
        AppHost.idle();
        Bitmap frame = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(frame));
        // Any non-zero alpha counts as lit.
        return Color.alpha(frame.getPixel(x, y)) != 0;
    }

    @Test
    public void startRunsInForegroundAndDrawsTheAppliedThemeOverApps() throws Exception {
        Theme theme = ChooseTypeActivityTest.apply(1).getTheme();
        ServiceController<MyWallpaperWindowEdgeService> service = start();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        View overlay = overlay(service);
        // Lit at half the theme's size from the left edge, halfway down.
        assertTrue(lit(overlay, theme.getSize() / 2, 200));
        assertFalse(lit(overlay, 100, 200));

        service.destroy();
        // Destroying the service takes the overlay out of the window manager.
        assertFalse(windows(service).contains(overlay));
    }

    @Test
    public void overlayFollowsTheEditorsControls() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<MyWallpaperWindowEdgeService> service = start();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyWallpaperWindowEdgeService.class);
        // getRunningServices now lists the service, along with the enabled flag set next.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        MySharePreferencesEdge.putBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, true, app);

        SeeEdgeWallActivity see = SeeEdgeWallActivityTest.themes();
        see.findViewById(R.id.p4).performClick();
        MainEdgeWallActivity editor = (MainEdgeWallActivity) AppHost.settle(see);
        Intent appRunning = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other service starts made while the editor opened are skipped until the one with action
        // app_running.
        while (!"app_running".equals(appRunning.getAction())) {
            appRunning = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue(appRunning.getBooleanExtra("value_app_running", false));
        // Start id 2 delivers the editor's intent to the service already running, whose overlay is
        // read next.
        service.withIntent(appRunning).startCommand(0, 2);
        View overlay = overlay(service);
        // With the default size, x = 50 is not lit.
        assertFalse(lit(overlay, 50, 200));

        SeekBar size = editor.binding.seekBar15;
        size.setProgress(120);
        // setProgress does not call onStopTrackingTouch, so the test calls it by hand the way a
        // finished drag would.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertTrue(lit(overlay, 50, 200));
    }
}
