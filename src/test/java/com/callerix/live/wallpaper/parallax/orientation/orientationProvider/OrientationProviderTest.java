/*
 * Checks OrientationProvider's two sensor paths through Robolectric's shadow sensor manager: one
 * with a rotation-vector sensor, and one with only an accelerometer and a magnetometer. Both
 * describe a device rolled 30 degrees and expect getOrientationAngles to give azimuth 0, pitch 0
 * and the roll in radians. In each test the sensors are added to the shadow manager before
 * start().
 */
package com.callerix.live.wallpaper.parallax.orientation.orientationProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.callerix.live.wallpaper.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(AppTestRunner.class)
public class OrientationProviderTest {
    private static final float ROLL = (float) Math.toRadians(30);
    /**
     * S and C are sin and cos of 30 degrees, 0.5 and about 0.866, used to build the rolled gravity
     * and magnetic vectors.
     */
    private static final float S = (float) Math.sin(ROLL);
    private static final float C = (float) Math.cos(ROLL);

    private final ShadowSensorManager sensors = shadowOf((SensorManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));

    private Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private float[] angles(OrientationProvider provider) {
        // A fresh three-element array, so any angle the provider does not write reads as 0.
        float[] angles = new float[3];
        provider.getOrientationAngles(angles);
        return angles;
    }

    @Test
    public void rotationVectorGivesAzimuthPitchRollInRadians() {
        Sensor rotation = sensor(Sensor.TYPE_ROTATION_VECTOR);
        OrientationProvider provider = new OrientationProvider(RuntimeEnvironment.getApplication());
        provider.start();
        // the device turned 30 degrees about its y axis (rolled to the right)
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[] {0, (float) Math.sin(ROLL / 2), 0, (float) Math.cos(ROLL / 2)}).build());
        // The tolerance of 1e-4 allows for float rounding in the conversion from the quaternion.
        assertArrayEquals(new float[] {0, 0, ROLL}, angles(provider), 1e-4f);

        provider.stop();
        // After stop() the provider must no longer be registered with the sensor manager.
        assertFalse(sensors.hasListener(provider));
    }

    @Test
    public void withoutRotationVectorGravityAndMagneticFieldGiveTheSameAngles() {
        Sensor gravity = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        OrientationProvider provider = new OrientationProvider(RuntimeEnvironment.getApplication());
        provider.start();
        // Gravity alone yields no angles: with the roll, (-9.81 * 0.5, 0, 9.81 * 0.866) is about
        // (-4.9, 0, 8.5), and the array must stay exactly zero until a magnetic reading also
        // arrives.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] {-9.81f * S, 0, 9.81f * C}).build());
        assertArrayEquals(new float[3], angles(provider), 0f);
        // north and down, seen from the rolled device
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[] {40 * S, 30, -40 * C}).build());
        assertArrayEquals(new float[] {0, 0, ROLL}, angles(provider), 1e-4f);
    }
}
