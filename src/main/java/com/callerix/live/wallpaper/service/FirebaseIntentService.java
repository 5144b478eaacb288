/*
 * JobIntentService whose work handler and lifecycle callbacks only write log lines. It returns
 * START_STICKY from onStartCommand. When the app's task is removed, it sets an alarm that starts
 * this same service again through a PendingIntent about one second later.
 */
package com.callerix.live.wallpaper.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.JobIntentService;

public class FirebaseIntentService extends JobIntentService {

    private static final String TAG = FirebaseIntentService.class.getSimpleName() + "Job";
    private static final Object LOCK = FirebaseIntentService.class;

    @Override
    protected void onHandleWork(Intent intent) {
        Log.e(TAG, "onHandleWork: " );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: " );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: " );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: " );
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed; the value
        // returned by super is ignored.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(TAG, "gcmonTaskRemoved: " );
        // Explicit intent for this same class, limited to this package, so the alarm starts only
        // this service.
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = null;
        // API 31 and above require an explicit mutability flag; only the older branch adds
        // FLAG_ONE_SHOT, so there the PendingIntent can be sent just once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            restartServicePendingIntent = PendingIntent
                    .getService(getApplicationContext(), 1, restartServiceIntent,
                            PendingIntent.FLAG_MUTABLE);
        } else {
            restartServicePendingIntent = PendingIntent
                    .getService(getApplicationContext(), 1, restartServiceIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarmService = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device; with elapsedRealtime at
        // 50000 ms the alarm is due at 51000 ms, and set may deliver it later than that.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }
}
