/*
 * Checks both ways the service is used: JobIntentService.enqueueWork schedules a job under id 7
 * that names the service, and a directly created instance returns START_STICKY and, when its task
 * is removed, sets an alarm that starts it again. Reading the alarm's PendingIntent through its
 * shadow shows it is a service intent aimed at this class.
 */
package com.callerix.live.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Intent;
import androidx.core.app.JobIntentService;
import com.callerix.live.wallpaper.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(AppTestRunner.class)
public class FirebaseIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void enqueuedWorkIsScheduledAndARemovedTaskRestartsTheService() {
        // On API levels where JobIntentService uses JobScheduler, the work becomes a pending job
        // under the same id, 7.
        JobIntentService.enqueueWork(app, FirebaseIntentService.class, 7, new Intent());
        assertEquals(FirebaseIntentService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(7).getService().getClassName());

        FirebaseIntentService service = Robolectric.buildService(FirebaseIntentService.class).create().get();
        // Flags 0 and start id 1 stand for a first, plain start.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        service.onTaskRemoved(new Intent());
        ScheduledAlarm restart = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // ELAPSED_REALTIME counts from boot and does not wake the device.
        assertEquals(AlarmManager.ELAPSED_REALTIME, restart.getType());
        // isServiceIntent holds only for a PendingIntent built with getService.
        assertTrue(shadowOf(restart.operation).isServiceIntent());
        assertEquals(FirebaseIntentService.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }
}
