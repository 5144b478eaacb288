/*
 * Turns accelerometer readings into counted shakes. A reading above 2.7 g counts at most once
 * every 3 seconds. The count passed to the listener restarts at 1 when more than 6 seconds
 * separate two counted shakes. Nothing is counted while no listener is set.
 */
package com.callerix.live.wallpaper.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {
    private static final String TAG = "ShakeDetector";
    private OnShakeListener listener;
    private long shakeTime = -1;
    private int shakeCount = 0;

    public interface OnShakeListener {
        void onShake(int count);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            float x = event.values[0] / SensorManager.GRAVITY_EARTH;
            float y = event.values[1] / SensorManager.GRAVITY_EARTH;
            float z = event.values[2] / SensorManager.GRAVITY_EARTH;
            // Each axis is divided by standard gravity, so a device lying still gives a magnitude
            // of about 1.0.
            float gForce = (float) Math.sqrt(x * x + y * y + z * z);

            if (gForce > 2.7F) {
                long currentTime = System.currentTimeMillis();
                Log.e(TAG, "onSensorChanged: " + shakeTime + " :: " + currentTime + " :: " + (shakeTime + 3000 <= currentTime));

                // Example: counted shakes at 0 ms and 4000 ms report 1 and 2, and a reading at
                // 5000 ms is ignored. A reading at 11000 ms, 7000 ms after the last, resets the
                // count and reports 1. Starting shakeTime at -1 lets the first strong reading
                // through both checks.
                if (shakeTime + 3000 > currentTime) {
                    // Less than 3 seconds have passed, ignore
                    return;
                }
                if (shakeTime + 6000 < currentTime) {
                    shakeCount = 0;
                }

                shakeTime = currentTime;
                ++shakeCount;
                listener.onShake(shakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Ignore
    }
}
