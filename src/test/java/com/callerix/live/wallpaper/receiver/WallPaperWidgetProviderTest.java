/*
 * Checks that the widget receiver's manifest entry points at widget_info, then creates a widget
 * through Robolectric's AppWidgetManager shadow, taps a view in it and follows the started intent
 * into the album settings screen. AppHost.start runs that intent as an activity so the fragment it
 * places can be checked.
 */
package com.callerix.live.wallpaper.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.appcompat.app.AppCompatActivity;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.activity.AlbumSettingActivity;
import com.callerix.live.wallpaper.fragment.AlbumSettingFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WallPaperWidgetProviderTest {
    @Test
    public void widgetButtonOpensAlbumSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(app, WallPaperWidgetProvider.class);
        // Without GET_META_DATA the receiver info's metaData would be null.
        assertEquals(R.xml.widget_info, app.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA)
                .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget inflates the given layout for the provider, so the widget's views and click
        // handling come from the app's own update code.
        int widget = shadowOf(widgets).createWidget(WallPaperWidgetProvider.class, R.layout.c1);
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.p9).performClick();
        // The tap's intent is recorded on the application's shadow, not on an activity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumSettingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("open.setting.from.LIVEWIDGET", open.getAction());
        AppCompatActivity settings = (AppCompatActivity) AppHost.start(open);
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.b1) instanceof AlbumSettingFragment);
    }
}
