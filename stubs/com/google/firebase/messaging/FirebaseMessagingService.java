/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService (firebase-messaging is not served):
 * only the members the app calls. A start with the action com.google.firebase.MESSAGING_EVENT is a
 * received message, built from the intent's extras and handed to onMessageReceived; the action
 * com.google.firebase.messaging.NEW_TOKEN hands its "token" extra to onNewToken. No server is
 * reached, so nothing is sent and no token is fetched.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent work = getStartCommandIntent(intent);
        if (work != null) {
            if (ACTION_MESSAGING_EVENT.equals(work.getAction())) {
                onMessageReceived(new RemoteMessage(work.getExtras()));
            } else if (ACTION_NEW_TOKEN.equals(work.getAction())) {
                onNewToken(work.getStringExtra("token"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected Intent getStartCommandIntent(Intent intent) {
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
