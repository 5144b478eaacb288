/*
 * Keeps one overlay window alive from a foreground service and repaints the theme on it. A start
 * command posts the notification, then either adds the view or, when the view already exists, only
 * reloads the theme. The receiver is registered together with the view, and onDestroy removes
 * both. Every reload goes through loadTheme, which feeds MyWallpaperServiceEdges.applyTheme one of
 * two key arrays with the same layout and does nothing until the view exists.
 */
package com.callerix.live.wallpaper.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Const;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.views.EdgeBorderLightView;

/**
 * Edge lighting over other apps: a foreground service that shows a full-screen, untouchable
 * overlay window drawing the theme. Started with action "test.action.start" (int extras "width"
 * and "height"; 0 fills the screen) and stopped with stopService. It draws the OVERLAY_* theme,
 * or, while the editor reports itself in front ("app_running" with "value_app_running" true), the
 * editor's KEY_* values, and reloads them on each Const.changeWindowManagerAction broadcast.
 */
public class MyWallpaperWindowEdgeService extends Service {
    private static final String ACTION_START = "test.action.start";
    private static final String ACTION_APP_RUNNING = "app_running";
    private static final String CHANNEL_ID = "edge_lighting";
    /**
     * The same id on each start, so the notification is replaced rather than added again.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Laid out exactly like MyWallpaperServiceEdges.WALLPAPER_KEYS, because applyTheme reads by
     * position.
     */
    static final String[] OVERLAY_KEYS = {
            MySharePreferencesEdge.OVERLAY_SIZE, MySharePreferencesEdge.OVERLAY_SPEED,
            MySharePreferencesEdge.OVERLAY_CORNER_TOP, MySharePreferencesEdge.OVERLAY_CORNER_BOTTOM,
            MySharePreferencesEdge.OVERLAY_COLOR_1, MySharePreferencesEdge.OVERLAY_COLOR_2,
            MySharePreferencesEdge.OVERLAY_COLOR_3, MySharePreferencesEdge.OVERLAY_COLOR_4,
            MySharePreferencesEdge.OVERLAY_COLOR_5, MySharePreferencesEdge.OVERLAY_COLOR_6,
            MySharePreferencesEdge.OVERLAY_SHAPE, MySharePreferencesEdge.OVERLAY_CHECK_BACKGROUND,
            MySharePreferencesEdge.OVERLAY_COLOR_BG, MySharePreferencesEdge.OVERLAY_LINK_BG,
            MySharePreferencesEdge.OVERLAY_NOTCH_CHECK, MySharePreferencesEdge.OVERLAY_NOTCH_TOP,
            MySharePreferencesEdge.OVERLAY_NOTCH_BOTTOM, MySharePreferencesEdge.OVERLAY_NOTCH_HEIGHT,
            MySharePreferencesEdge.OVERLAY_NOTCH_RADIUS_TOP, MySharePreferencesEdge.OVERLAY_NOTCH_RADIUS_BOTTOM,
            MySharePreferencesEdge.OVERLAY_HOLE_SHAPE, MySharePreferencesEdge.OVERLAY_HOLE_X,
            MySharePreferencesEdge.OVERLAY_HOLE_Y, MySharePreferencesEdge.OVERLAY_HOLE_RADIUS_X,
            MySharePreferencesEdge.OVERLAY_HOLE_RADIUS_Y, MySharePreferencesEdge.OVERLAY_HOLE_CORNER,
            MySharePreferencesEdge.OVERLAY_INFILITY_SHAPE, MySharePreferencesEdge.OVERLAY_INFILITY_WIDTH,
            MySharePreferencesEdge.OVERLAY_INFILITY_HEIGHT, MySharePreferencesEdge.OVERLAY_INFILITY_RADIUS_TOP,
            MySharePreferencesEdge.OVERLAY_INFILITY_RADIUS_BOTTOM};

    /**
     * Same layout; positions 20 to 25 take the KEY_NOTCH_* hole keys and 26 to 30 the
     * KEY_INFILITY* keys.
     */
    static final String[] EDITOR_KEYS = {
            MySharePreferencesEdge.KEY_SIZE, MySharePreferencesEdge.KEY_SPEED,
            MySharePreferencesEdge.KEY_CORNER_TOP, MySharePreferencesEdge.KEY_CORNER_BOTTOM,
            MySharePreferencesEdge.KEY_COLOR_01, MySharePreferencesEdge.KEY_COLOR_02,
            MySharePreferencesEdge.KEY_COLOR_03, MySharePreferencesEdge.KEY_COLOR_04,
            MySharePreferencesEdge.KEY_COLOR_05, MySharePreferencesEdge.KEY_COLOR_06,
            MySharePreferencesEdge.KEY_SHAPE, MySharePreferencesEdge.KEY_CHECK_BACKGROUND,
            MySharePreferencesEdge.KEY_COLOR_BACKGROUND, MySharePreferencesEdge.KEY_LINK_BACKGROUND,
            MySharePreferencesEdge.KEY_NOTCH_CHECK, MySharePreferencesEdge.KEY_NOTCH_TOP,
            MySharePreferencesEdge.KEY_NOTCH_BOTTOM, MySharePreferencesEdge.KEY_NOTCH_HEIGHT,
            MySharePreferencesEdge.KEY_NOTCH_RADIUS_TOP, MySharePreferencesEdge.KEY_NOTCH_RADIUS_BOTTOM,
            MySharePreferencesEdge.KEY_NOTCH_SHAPE, MySharePreferencesEdge.KEY_NOTCH_X,
            MySharePreferencesEdge.KEY_NOTCH_Y, MySharePreferencesEdge.KEY_NOTCH_RADIUS_X,
            MySharePreferencesEdge.KEY_NOTCH_RADIUS_Y, MySharePreferencesEdge.KEY_NOTCH_CORNER,
            MySharePreferencesEdge.KEY_INFILITYTY, MySharePreferencesEdge.KEY_INFILITY_WITH,
            MySharePreferencesEdge.KEY_INFILITY_HEIGHT, MySharePreferencesEdge.KEY_INFILITY_RADIUS_TOP,
            MySharePreferencesEdge.KEY_INFILITY_RADIUS_BOTTOM};

    private WindowManager windowManager;
    private EdgeBorderLightView edgeView;
    /**
     * Set by the "app_running" command; chooses which key array loadTheme reads.
     */
    private boolean appRunning;

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast of the action reloads; its extras are not read.
            loadTheme();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding offers no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches neither branch.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            // The notification is posted on every start command, also when the view already
            // exists.
            startForeground(NOTIFICATION_ID, buildNotification());
            // A missing or 0 size becomes MATCH_PARENT in showEdge; e.g. width 0 and height 800
            // give a full-width window 800 px tall.
            showEdge(intent.getIntExtra("width", 0), intent.getIntExtra("height", 0));
        } else if (ACTION_APP_RUNNING.equals(action)) {
            // A missing extra reads as false, which selects the overlay keys.
            appRunning = intent.getBooleanExtra("value_app_running", false);
            loadTheme();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own.
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        // Notification channels exist from API 26; NotificationCompat ignores the channel id on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.edge_wallpaper), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_edge_on)
                .setContentTitle(getString(R.string.edge_wallpaper))
                .setOngoing(true)
                .build();
    }

    /**
     * The size comes from the start command, where a missing extra reads as 0.
     */
    private void showEdge(int width, int height) {
        // A second start does not add a second window; it only reloads the theme.
        if (edgeView != null) {
            loadTheme();
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        edgeView = new EdgeBorderLightView(this, null);
        // Not focusable and not touchable, so touches and keys pass to the apps beneath;
        // LAYOUT_IN_SCREEN and NO_LIMITS lay it out against the whole screen; TRANSLUCENT keeps
        // undrawn pixels see-through. API 26 and up require TYPE_APPLICATION_OVERLAY, and
        // TYPE_PHONE serves older versions.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // edgeView is already set, so the theme is applied before addView and the first drawn
        // frame has it.
        loadTheme();
        windowManager.addView(edgeView, params);
        // Registered only once the view is added, which is why onDestroy unregisters only when
        // edgeView is set.
        IntentFilter filter = new IntentFilter(Const.changeWindowManagerAction);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
    }

    /** Applies the editor's values while it is in front, the applied overlay theme otherwise. */
    private void loadTheme() {
        // Broadcasts and commands before the view exists change nothing; an appRunning value set
        // then still counts once the view is shown.
        if (edgeView == null) return;
        // The view's own animator is updated in place, unlike the wallpaper, which builds a new
        // one on each reload.
        MyWallpaperServiceEdges.applyTheme(this, appRunning ? EDITOR_KEYS : OVERLAY_KEYS, edgeView.lightAnimate);
        // invalidate makes the view redraw with the new values.
        edgeView.invalidate();
    }

    @Override
    public void onDestroy() {
        // A set edgeView means the receiver is registered and the view added, so both are undone
        // together.
        if (edgeView != null) {
            unregisterReceiver(controlReceiver);
            windowManager.removeView(edgeView);
            edgeView = null;
        }
        super.onDestroy();
    }
}
