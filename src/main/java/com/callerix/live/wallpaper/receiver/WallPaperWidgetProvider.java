/*
 * Home-screen widget provider that, on each update, rebuilds the layout of every widget instance
 * belonging to this provider. It wires the tap on one view to open AlbumSettingActivity with a
 * fixed action string.
 */
package com.callerix.live.wallpaper.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.AlbumSettingActivity;

public class WallPaperWidgetProvider extends AppWidgetProvider {

    public WallPaperWidgetProvider() {
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        ComponentName me = new ComponentName(context, WallPaperWidgetProvider.class);
        // Looks up every id bound to this provider instead of using the appWidgetIds argument, so
        // all instances are refreshed even when the update names only some.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(me);
        for (int i : allWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.c1);

            Intent intentClick = new Intent(context, AlbumSettingActivity.class);
            intentClick.setAction("open.setting.from.LIVEWIDGET");
            PendingIntent pendingIntent = null;
            // From API 31 a PendingIntent must state its mutability explicitly; this branch asks
            // for mutable there and immutable on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Every widget uses request code 0 and an equal intent, so they all get the same
                // PendingIntent.
                pendingIntent = PendingIntent.getActivity(context, 0, intentClick, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intentClick, PendingIntent.FLAG_IMMUTABLE);
            }

            remoteViews.setOnClickPendingIntent(R.id.p9, pendingIntent);
            appWidgetManager.updateAppWidget(i, remoteViews);
        }
    }

}
