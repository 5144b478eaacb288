/*
 * Runs the parallax wallpaper renderer without OpenGL and checks where its layers end up. The test
 * writes two layer PNGs into a cache folder named 1, sets the parsed layer list and layer count,
 * and fills Gdx's static services with dynamic proxies. A rotation-vector event for a 30 degree
 * roll reaches the renderer through an OrientationProvider, and a camera is set into a private
 * field. Two render calls then load the layers and place them. The layer instances and the initial
 * camera distance are read back through reflection.
 */
package com.callerix.live.wallpaper.parallax.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.activity.SeeAllParallaxActivity;
import com.callerix.live.wallpaper.model.ParallaxWallpaperModel;
import com.callerix.live.wallpaper.parallax.orientation.orientationProvider.OrientationProvider;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.google.gson.Gson;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(AppTestRunner.class)
public class Test3dParallaxTest {
    /** The layer list of parallax wallpaper 1 as the gallery request returns it. */
    private static final String LAYERS = "[{\"images\":\"/storage/layer_sky.png\",\"pitch_level\":0,\"roll_level\":0},"
            + "{\"images\":\"/storage/layer_hills.png\",\"pitch_level\":10,\"roll_level\":10}]";

    /**
     * libGDX's host, as far as the renderer's placement needs it: a 1080x1920 screen, absolute files,
     * logging, and a GL that draws nothing (OpenGL does not run under Robolectric).
     */
    private static Object gdxHost(Object proxy, Method method, Object[] args) {
        // Methods are matched by name alone, so any proxied method called getWidth answers 1080,
        // whichever interface it belongs to.
        switch (method.getName()) {
            case "getType":
                return Application.ApplicationType.Android;
            case "getWidth":
                return 1080;
            case "getHeight":
                return 1920;
            case "absolute":
                return new FileHandle((String) args[0]);
            default:
                Class<?> type = method.getReturnType();
                // Any other method returns its type's default: element 0 of a new one-element
                // primitive array is 0, 0f or false, and void or object return types give null.
                return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T gdx(Class<T> type) {
        // One handler serves every proxied interface, so Application, Graphics, Files and GL20 all
        // give the answers above.
        return (T) Proxy.newProxyInstance(Test3dParallaxTest.class.getClassLoader(), new Class<?>[] {type}, Test3dParallaxTest::gdxHost);
    }

    private static Field field(String name) throws NoSuchFieldException {
        // Opens a private field of Test3dParallax; it also works on the anonymous subclass
        // instance, since the field is declared on the parent class.
        Field field = Test3dParallax.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Vector3 position(ModelInstance layer) {
        // Copies the transform's translation into a new vector.
        return layer.transform.getTranslation(new Vector3());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void downloadedLayersCoverTheScreenAndTheUpperOneShiftsAgainstTheRoll() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // what the parallax screen leaves for the wallpaper: the downloaded layers, their list and count
        File folder = new File(app.getCacheDir(), "1");
        folder.mkdirs();
        for (String layer : new String[] {"layer_sky.png", "layer_hills.png"}) {
            Pixmap pixmap = BlurUtilsTest.layer(layer);
            // Sky is saved as layer_0.png and hills as layer_1.png, in the same order as their
            // entries in LAYERS.
            PixmapIO.writePNG(new FileHandle(new File(folder, layer.equals("layer_sky.png") ? "layer_0.png" : "layer_1.png")), pixmap);
        }
        SeeAllParallaxActivity.parallaxModels = Arrays.asList(new Gson().fromJson(LAYERS, ParallaxWallpaperModel[].class));
        // The count matches both the two entries in LAYERS and the two files written.
        SharePrefUtils.putInt("layerSize", 2);

        // The static services are set before the renderer is built; gl and gl20 share one proxy,
        // so every GL call does nothing and returns a default.
        Gdx.app = gdx(Application.class);
        Gdx.graphics = gdx(Graphics.class);
        Gdx.files = gdx(Files.class);
        Gdx.gl = Gdx.gl20 = gdx(GL20.class);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotation);
        OrientationProvider orientation = new OrientationProvider(app);
        orientation.start();
        float roll = (float) Math.toRadians(30);
        // The quaternion (0, sin 15°, 0, cos 15°) is a 30 degree turn about the device's y axis,
        // which OrientationProviderTest reads back as a roll of 30 degrees in radians.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[] {0, (float) Math.sin(roll / 2), 0, (float) Math.cos(roll / 2)}).build());

        Test3dParallax parallax = new Test3dParallax(folder.getPath()) {
        };
        parallax.setOrientationProvider(orientation);
        // the camera that create() sets up; the rest of create() prepares GL text drawing
        PerspectiveCamera camera = new PerspectiveCamera(80, 1080, 1920);
        camera.position.set(0, 0, 460f);
        camera.lookAt(0, 0, 0);
        camera.near = 1f;
        camera.far = 15050;
        field("camera").set(parallax, camera);
        parallax.render(); // loads and measures the layers
        parallax.render(); // places them for the tilt

        Array<ModelInstance> layers = (Array<ModelInstance>) field("layerInstances").get(parallax);
        assertEquals(2, layers.size);
        // The sky's bounding box is 540x960, half of the 1080x1920 screen in each dimension.
        BoundingBox sky = layers.get(0).calculateBoundingBox(new BoundingBox());
        assertEquals(540, sky.getWidth(), 0);
        assertEquals(960, sky.getHeight(), 0);
        // the nearest distance (in steps of 10) at which the sky still overlaps the screen by 100 on each side
        assertEquals(360, (float) field("initialCameraZ").get(parallax), 0);
        // The sky stays at the origin, while the hills (roll_level 10) move slightly toward
        // negative x against the roll, keep y at 0 and sit 1 unit toward the camera.
        assertEquals(0, position(layers.get(0)).len(), 1e-4);
        Vector3 hills = position(layers.get(1));
        assertTrue(hills.x < 0 && hills.x > -10);
        assertEquals(0, hills.y, 1e-4);
        assertEquals(1, hills.z, 1e-4);
    }
}
