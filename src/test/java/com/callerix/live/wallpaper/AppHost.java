package com.callerix.live.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import wallpaperserver.WallpaperServer;

/**
 * Runs the app as its host would: the server stand-in on this machine, the launcher activity from
 * the manifest, and every activity the app starts in turn, until the screen settles.
 */
public final class AppHost {
    private static WallpaperServer server;

    private AppHost() {
    }

    /**
     * Starts the server stand-in once and points the app's settings at it; call before the app starts.
     * Each Robolectric sandbox (one per configuration) has its own, so a call points the settings back at this one.
     */
    public static synchronized WallpaperServer server() throws Exception {
        if (server == null) {
            server = WallpaperServer.start();
        } else {
            server.pointSettingsHere();
        }
        return server;
    }

    /** Gives the app the network of a connected device: the active network reaches the internet and is validated. */
    public static void connect() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    /** Connects the device, opens the launcher activity the manifest declares and follows the app until it settles. */
    public static Activity launch() throws Exception {
        connect();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return settle(start(launcher));
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for a second, and the app's background threads with it. */
    public static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the app (and its background threads) run until the condition holds, for at most a minute. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            idle();
        }
    }

    /**
     * Lets the main looper run, opening each activity the app starts, until nothing new has started
     * for three seconds (or a minute has passed); returns the activity on top.
     */
    public static Activity settle(Activity top) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        for (int second = 0; second < 60 && quiet < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                top = start(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return top;
    }
}
