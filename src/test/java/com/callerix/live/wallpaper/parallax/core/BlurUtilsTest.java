/*
 * Checks BlurUtils.blur on a real layer image. layer() loads libGDX's native libraries and decodes
 * a PNG, bundled as a resource next to WallpaperServer, into a Pixmap. The test then compares
 * alpha values of the half-size result down one column: clear sky must stay transparent, the hill
 * interior must stay almost opaque, and alpha must rise steadily across the edge.
 */
package com.callerix.live.wallpaper.parallax.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.callerix.live.wallpaper.AppTestRunner;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import wallpaperserver.WallpaperServer;

@RunWith(AppTestRunner.class)
public class BlurUtilsTest {
    static Pixmap layer(String name) throws Exception {
        GdxNativesLoader.load();
        // getResourceAsStream gives null for a missing file, and the read then fails with a
        // NullPointerException.
        try (InputStream in = WallpaperServer.class.getResourceAsStream("files/" + name)) {
            byte[] png = in.readAllBytes();
            return new Pixmap(png, 0, png.length);
        }
    }

    private static int alpha(Pixmap pixmap, int y) {
        // Reads column 10; Pixmap.getPixel returns RGBA8888, so the low byte is alpha.
        return pixmap.getPixel(10, y) & 0xff;
    }

    @Test
    public void halfResolutionBlurSoftensTheHillEdgeAndKeepsFlatAreas() throws Exception {
        Pixmap hills = layer("layer_hills.png"); // clear sky above, green hills from 3/5 of the height
        int width = hills.getWidth();
        int height = hills.getHeight();
        // as Test3dParallax blurs a layer: into half size, radius then passes, the source released
        Pixmap blurred = BlurUtils.blur(hills, 0, 0, width, height, 0, 0, width / 2, height / 2, 4, 2, true);
        assertTrue(hills.isDisposed());
        assertEquals(width / 2, blurred.getWidth());
        assertEquals(height / 2, blurred.getHeight());

        // Row where the hills begin in the half-size image: for a source height of 1000 it is 500
        // * 3 / 5 = 300, so the samples at 296, 300 and 304 must rise strictly in alpha.
        int edge = height / 2 * 3 / 5;
        assertEquals(0, alpha(blurred, 10));
        // Two different pixels deep inside the hills must be equal, which shows flat areas come
        // through unchanged.
        assertEquals(blurred.getPixel(100, height / 2 - 40), blurred.getPixel(10, height / 2 - 10));
        assertTrue(alpha(blurred, height / 2 - 10) > 250);
        assertTrue(0 < alpha(blurred, edge - 4));
        assertTrue(alpha(blurred, edge - 4) < alpha(blurred, edge));
        assertTrue(alpha(blurred, edge) < alpha(blurred, edge + 4));
        assertTrue(alpha(blurred, edge + 4) < 255);
    }
}
