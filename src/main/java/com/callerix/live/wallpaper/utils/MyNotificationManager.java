/*
 * Builds and posts a notification for a given title, message and tap intent through one
 * process-wide instance. getInstance creates that instance on first use and keeps its context.
 * showNotification uses that context for resources and the system notification service. On Android
 * 8.0 and later it also uses the context to register the "channel_id" channel that every
 * notification is posted to. Each call posts a separate notification rather than updating an
 * earlier one.
 */
package com.callerix.live.wallpaper.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.callerix.live.wallpaper.R;

public class MyNotificationManager {

    private static MyNotificationManager instance;
    public static final CharSequence CHANNEL_NAME = "society_management";
    private final Context appContext;
    private int counter = 0;

    /**
     * Synchronized so two threads calling at once cannot each build an instance. The context
     * passed on the very first call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyNotificationManager(context);
        }
        return instance;
    }

    private MyNotificationManager(Context context) {
        this.appContext = context;
    }

    public void showNotification(String title, String message, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "channel_id")
                .setSmallIcon(R.drawable.b0)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true);

        int currentVersionCode = Build.VERSION.SDK_INT;
        builder.setSmallIcon(R.drawable.b0);
        builder.setColor(appContext.getResources().getColor(R.color.o, null));

        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26 and later, a notification posted to a channel id that has not been created is
        // not shown, so the channel is registered before notify below; later calls register the
        // same id again.
        if (currentVersionCode >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("society_management_description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);

        }

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The cast keeps only the low 32 bits of the millisecond clock, so calls made at different
        // milliseconds get different ids; two calls within the same millisecond share an id and
        // the second replaces the first.
        int uniqueId = (int) System.currentTimeMillis(); // Unique ID based on timestamp

        if (notificationManager != null) {
            notificationManager.notify(uniqueId, notification);
        }
    }
}
