package com.callerix.live.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.activity.ChooseTypeActivityTest;
import com.callerix.live.wallpaper.model.Theme;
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

    static Bitmap frame(View view) {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    @Test
    public void startRunsInForegroundAndDrawsTheAppliedThemeOverApps() throws Exception {
        Theme theme = ChooseTypeActivityTest.apply(1).getTheme();
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, MyWallpaperWindowEdgeService.class).setAction("test.action.start")
                .putExtra("width", 200).putExtra("height", 400);
        ServiceController<MyWallpaperWindowEdgeService> service =
                Robolectric.buildService(MyWallpaperWindowEdgeService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        View edge = views.get(views.size() - 1);
        AppHost.idle();
        int pixel = frame(edge).getPixel(theme.getSize() / 2, 200);
        assertNotEquals(0, Color.alpha(pixel));

        service.destroy();
        assertFalse(windows.getViews().contains(edge));
    }
}
