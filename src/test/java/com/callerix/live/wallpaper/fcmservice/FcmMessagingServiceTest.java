/*
 * Robolectric tests of the Firebase messaging service, fed intents with the actions Firebase
 * Messaging uses. A message with title, body and wallpaper extras must post one notification on
 * its channel. Tapping it must go through the splash screen to Home, marked as opened from a
 * notification. A message without data posts nothing, and a new-token intent is logged with its
 * token.
 */
package com.callerix.live.wallpaper.fcmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.activity.HomeActivity;
import com.callerix.live.wallpaper.activity.SplashActivity;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class FcmMessagingServiceTest {
    /**
     * JUnit creates one instance per test, so these fields are fresh for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** Hands an intent to the service the manifest declares for it, as Firebase Messaging does. */
    private void deliver(Intent intent) throws Exception {
        // setPackage limits resolution to this app, so the assertion fails if the manifest routes
        // the action to another service; the service is then created and given one start command
        // with the intent.
        String service = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0).serviceInfo.name;
        assertEquals(FcmMessagingService.class.getName(), service);
        Robolectric.buildService(FcmMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void messageNotifiesAndItsTapOpensHomeAsFromANotification() throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "New wallpapers")
                .putExtra("body", "Fresh picks").putExtra("latest_wallpaper", "blue.png"));

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("channel_id", posted.get(0).getChannelId());
        assertNotNull(notifications.getNotificationChannel("channel_id"));
        assertEquals("New wallpapers", shadowOf(posted.get(0)).getContentTitle());
        // getSavedIntent returns the intent wrapped in the PendingIntent, which is then checked
        // for its target, action and wallpaper extra.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("UpdatedNotification", tap.getAction());
        assertEquals("blue.png", tap.getStringExtra("latest_wallpaper"));

        // The returning-user flags let the splash go on to Home, which must mark the launch as
        // from a notification and request POST_NOTIFICATIONS.
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = AppHost.settle(AppHost.start(tap));
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(home.getIntent().getBooleanExtra(Constants.FROM_NOTIFICATION, false));
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Test
    public void messageWithoutDataPostsNothingAndANewTokenIsLogged() throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT"));
        assertEquals(0, shadowOf(notifications).size());

        // A new-token intent reaches the service's token handling, confirmed by the log line that
        // contains the token.
        Robolectric.buildService(FcmMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-1")).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("FcmMessagingService").stream().anyMatch(log -> log.msg.equals("onNewToken: t-1")));
    }
}
