/*
 * Renders the edge-light wallpaper engine into a 200 x 400 bitmap through a proxy SurfaceHolder,
 * after applying theme 1 through ChooseTypeActivityTest.apply. The test samples the left edge at
 * half the theme's size and the centre of the frame, then applies theme 3 and checks that the same
 * engine redraws without being told. The server from AppHost is started once for the class.
 */
package com.callerix.live.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.activity.ChooseTypeActivityTest;
import com.callerix.live.wallpaper.model.Theme;
import java.lang.reflect.Proxy;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceEdgesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** A surface whose canvas draws into the given bitmap. */
    static SurfaceHolder surface(Bitmap frame) {
        // Only lockCanvas returns something, a new Canvas over frame; every other call returns
        // null, so posting the canvas does nothing and a method with a primitive return type would
        // throw NullPointerException on unboxing.
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
    }

    @Test
    public void engineDrawsTheAppliedThemeAndFollowsANewOne() throws Exception {
        Theme theme = ChooseTypeActivityTest.apply(1).getTheme();
        WallpaperService service = Robolectric.setupService(MyWallpaperServiceEdges.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        Bitmap frame = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = surface(frame);
        engine.onCreate(holder);
        // The surface size matches the bitmap, 200 x 400, so y = 200 is the vertical middle.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 200, 400);
        engine.onVisibilityChanged(true);
        AppHost.idle();
        // x = size / 2 sits inside the left border stripe, for example x = 10 for a size of 20.
        int edge = frame.getPixel(theme.getSize() / 2, 200);
        assertNotEquals(0, Color.alpha(edge));
        assertTrue(Color.red(edge) > 200 && Color.green(edge) < 100);
        // The centre pixel (100, 200) must be exactly the theme's background colour, so the edge
        // light does not reach the middle.
        assertEquals(Color.parseColor(theme.getColorBg()), frame.getPixel(100, 200));

        ChooseTypeActivityTest.apply(3);
        AppHost.idle();
        // The point is read with the first theme's size after theme 3 is applied; the engine has
        // to notice the change itself for the colour to turn green.
        assertTrue(Color.green(frame.getPixel(theme.getSize() / 2, 200)) > 200);
        engine.onDestroy();
    }
}
