/*
 * Handles Firebase Cloud Messaging callbacks. When a message has a data payload, it reads the
 * title, body and latest_wallpaper values. It then builds an intent that opens SplashActivity with
 * the wallpaper value attached and passes it, wrapped in a pending intent, to
 * MyNotificationManager for display. A message whose data map is empty shows nothing. The other
 * overrides only log and call through to the base service.
 */
package com.callerix.live.wallpaper.fcmservice;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.callerix.live.wallpaper.activity.SplashActivity;
import com.callerix.live.wallpaper.utils.MyNotificationManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltanix.customadstimer.utils.LogUtils;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * Resolves to the class's simple name, "FcmMessagingService", and is used as the log tag.
     */
    private static final String TAG = FcmMessagingService.class.getSimpleName();

    @Override
    protected Intent getStartCommandIntent(Intent intent) {
        return super.getStartCommandIntent(intent);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        LogUtils.info(TAG, " on Message received");

        // Only the data map is read, so a message that carries only a notification part and no
        // data never reaches the notification code below.
        if (!message.getData().isEmpty()) {

            // Map.get returns null for an absent key, and such nulls are passed on unchanged to
            // the log and to showNotification.
            String title = message.getData().get("title");
            String body = message.getData().get("body");
            LogUtils.verbose(TAG, "onMessageReceived: "+title+" And "+body);
            String latestWallpaper  = message.getData().get("latest_wallpaper");
            LogUtils.verbose(TAG, "onMessageReceived:1 "+latestWallpaper);


            Intent newintent = new Intent(this, SplashActivity.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP finishes
            // any activities above an existing SplashActivity in its task.
            newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newintent.putExtra("latest_wallpaper",latestWallpaper);
            newintent.setAction("UpdatedNotification");
            // The request code is always 0, so every notification matches the same pending intent.
            // FLAG_UPDATE_CURRENT makes a newer message's extras replace the
            // earlier ones. From Android 12 a mutability flag is required, and FLAG_MUTABLE is
            // passed.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0, /* Request code */
                    newintent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT:PendingIntent.FLAG_UPDATE_CURRENT
            );

            // The notification is shown through the singleton manager built from this service's
            // context.
            MyNotificationManager.getInstance(this)
                    .showNotification(title,body,pendingIntent);

        }


    }

    @Override
    public void onMessageSent(@NonNull String msgId) {
        Log.e(TAG, "onMessageSent : " + msgId);
        super.onMessageSent(msgId);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The new token is only logged here; this method neither stores it nor sends it anywhere.
        Log.e(TAG,"onNewToken: " + token);

    }

    @Override
    public void onSendError(@NonNull String msgId, @NonNull Exception e) {
        Log.e(TAG, "onMessageSendError : " + msgId);
        super.onSendError(msgId, e);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info(TAG, "onCreate: ");

    }

    @Override
    public void onDestroy() {
        Log.e(getClass().toString(), "destroy service");
        super.onDestroy();
    }
}
