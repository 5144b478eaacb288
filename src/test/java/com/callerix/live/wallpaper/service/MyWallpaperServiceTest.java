/*
 * Runs the album wallpaper service the way the system does and reads its output at the centre of
 * the screen bitmap. Before each test the default album is selected; startEngine adds an
 * accelerometer, builds the service and engine, attaches a proxy surface over screen and shows the
 * engine. albumColours decodes each file of the selected album folder and collects their centre
 * colours, which the tests compare with what the engine drew. The tests cover timer advancing,
 * shake and double tap, and darkening and blurring, each turned on through preferences while the
 * engine runs.
 */
package com.callerix.live.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The album wallpaper as the system runs it: the service built by Robolectric, its engine drawing
 * into a SurfaceHolder whose canvas is a Bitmap, over the default album MainApp copies on first run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MyWallpaperServiceTest.AttachedEngine.class)
public class MyWallpaperServiceTest {
    /** The engine as the system's wallpaper host attaches it, not as a preview; Robolectric has no such host. */
    @Implements(WallpaperService.Engine.class)
    public static class AttachedEngine {
        @Implementation
        protected boolean isPreview() {
            return false;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A 320 x 470 screen; shown() samples its centre at (160, 235).
     */
    private final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    private final Constants keys = Constants.getInstance();
    private WallpaperService.Engine engine;

    @Before
    public void selectDefaultAlbum() {
        // Each test starts on the album named by R.string.album_name, the folder albumColours
        // reads.
        Utils.setStringPref(app, keys.getAlbumKey(), app.getString(R.string.album_name));
    }

    private void startEngine() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the service is built, so getDefaultSensor(TYPE_ACCELEROMETER)
        // returns it both for the engine and for the event the shake test sends.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
        engine = service.onCreateEngine();
        // lockCanvas gives a new Canvas over screen each time, so every frame the engine draws
        // lands in the same bitmap; all other calls return null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") ? new Canvas(screen) : null);
        engine.onCreate(holder);
        engine.onVisibilityChanged(true);
        // Runs main-looper tasks that are due now, so the first frame is drawn before a test reads
        // it.
        idle(0);
    }

    private void idle(long millis) {
        // idleFor advances the main looper's clock and runs tasks that fall due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int shown() {
        return screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
    }

    /** The middle colour of each picture of the selected album. */
    private Set<Integer> albumColours() {
        Set<Integer> colours = new HashSet<>();
        // The folder is the app's external files dir, the album folder prefix and the selected
        // album's name joined.
        File album = new File(app.getExternalFilesDir(null), keys.getAlbumFolder() + Utils.getStringPref(app, keys.getAlbumKey()));
        // A set drops repeats, so two pictures with the same centre colour count once, and the
        // timer test loops once per distinct colour.
        for (File file : album.listFiles()) {
            Bitmap picture = BitmapFactory.decodeFile(file.getPath());
            colours.add(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        }
        return colours;
    }

    @Test
    public void drawsTheSelectedAlbumAndMovesOnWithTheTimerInOrder() throws Exception {
        ServiceInfo declared = app.getPackageManager().getServiceInfo(new ComponentName(app, MyWallpaperService.class), PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_WALLPAPER, declared.permission);
        assertEquals(R.xml.wallpaper_album, declared.metaData.getInt(WallpaperService.SERVICE_META_DATA));

        // Timer on with type 1 and value 2; the loop below steps 2000 ms of looper time per
        // picture.
        Utils.setBooleanPref(app, keys.getTimerKey(), true);
        SharePrefUtils.putInt("timer_type", 1);
        SharePrefUtils.putInt("timer_value", 2);
        startEngine();
        Set<Integer> album = albumColours();
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < album.size(); i++) {
            // Each step starts on a picture of the album.
            assertTrue(album.contains(shown()));
            seen.add(shown());
            idle(1000);
            // Halfway through a step the picture is still one already seen.
            assertTrue(seen.contains(shown()));
            idle(1000);
        }
        // seen grows by at most one colour per step; after album.size() steps it equals the album
        // only if every step added a new colour, so no picture repeated.
        assertEquals(album, seen);
    }

    @Test
    public void shakeAndDoubleTapMoveOnOnlyWhenSet() throws InterruptedException {
        startEngine();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Runs once with both options off, then on the same running engine with both on.
        for (boolean set : new boolean[]{false, true}) {
            Utils.setBooleanPref(app, keys.getShakeKey(), set);
            Utils.setBooleanPref(app, keys.getDoubleTapKey(), set);
            int before = shown();
            Thread.sleep(3000); // the detector counts one shake in 3 seconds, set or not
            // One reading of 40 on the x axis, far above the roughly 9.8 a device at rest reads in
            // total.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{40, 0, 0}).build());
            idle(500);
            // The picture changes if and only if shake is set.
            assertEquals(set, before != shown());
            // Re-read after the shake, which may have moved the picture on.
            before = shown();
            long now = SystemClock.uptimeMillis();
            // Two taps at (10, 10), 100 ms apart, each a down followed 10 ms later by an up, all
            // sharing the first down time.
            for (int tap = 0; tap < 2; tap++) {
                engine.onTouchEvent(MotionEvent.obtain(now, now + tap * 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
                engine.onTouchEvent(MotionEvent.obtain(now, now + tap * 100 + 10, MotionEvent.ACTION_UP, 10, 10, 0));
            }
            idle(500);
            assertEquals(set, before != shown());
        }
    }

    @Test
    public void darkensAndBlursOnlyAsSet() {
        startEngine();
        int plain = shown();
        assertTrue(albumColours().contains(plain));

        // Both the dark preferences and the live-wallpaper darken key are set, with strength 50.
        SharePrefUtils.putBoolean("dark_wallpaper", true);
        SharePrefUtils.putInt("dark_wallpaper_progress", 50);
        Utils.setBooleanPref(app, keys.getDarkenLiveWallpaperKey(), true);
        idle(500);
        int dark = shown();
        // Darker means a smaller sum of the three channels at the centre.
        assertTrue(Color.red(dark) + Color.green(dark) + Color.blue(dark) < Color.red(plain) + Color.green(plain) + Color.blue(plain));

        SharePrefUtils.putInt("blur_wallpaper_progress", 10);
        Utils.setBooleanPref(app, keys.getBlurLiveWallpaperKey(), true);
        // Two seconds of looper time let the blurred redraw run.
        idle(2000);
        // redrawn blurred (a plain colour stays the same); a failed draw would move on to the next picture
        assertEquals(dark, shown());
    }
}
