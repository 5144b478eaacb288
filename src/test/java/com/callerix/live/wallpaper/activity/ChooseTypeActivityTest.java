/*
 * Drives the theme flow end to end under Robolectric. From the theme list, a free theme's button
 * opens ChooseTypeActivity, and its apply button writes the theme into the edge preferences and
 * asks the system for the live-wallpaper chooser. The test then returns a success result and
 * checks the flag and toast that follow. The local server that AppHost starts is up before any
 * screen opens.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Color;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.service.MyWallpaperServiceEdges;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ChooseTypeActivityTest {
    /**
     * Runs once before any test in the class, so every screen these tests open already has the
     * server up.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** Taps "use" on a free theme of the list and then Apply on the screen that opens. */
    public static ChooseTypeActivity apply(int position) throws Exception {
        // The position indexes a card in the theme list's RecyclerView, so callers must pass one
        // that shows a free theme.
        SeeEdgeWallActivity see = SeeEdgeWallActivityTest.themes();
        SeeEdgeWallActivityTest.card(see.binding.recyclerView, position).findViewById(R.id.H8).performClick();
        // settle returns the activity the click started, here the type chooser; the cast throws
        // ClassCastException if the tap opened anything else.
        ChooseTypeActivity choose = (ChooseTypeActivity) AppHost.settle(see);
        // Apply is clicked only after settle, so the click reaches the started screen and not the
        // list.
        choose.findViewById(R.id.apply_button).performClick();
        return choose;
    }

    @Test
    public void applyingWritesTheThemeAndAsksForTheEdgeWallpaper() throws Exception {
        ChooseTypeActivity choose = apply(1);
        Theme theme = choose.getTheme();
        // Apply starts the system chooser for a result rather than setting the wallpaper itself;
        // the recorded request gives both the intent and the request code 200 the activity will
        // get back.
        ShadowActivity.IntentForResult chooser = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(200, chooser.requestCode);
        ComponentName service = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MyWallpaperServiceEdges.class.getName(), service.getClassName());
        // The edge preferences must hold the theme's size, its sixth colour for both wallpaper and
        // overlay, and its id. Colours are stored as strings, so parseColor turns them back into
        // the int form Theme keeps.
        assertEquals(theme.getSize(), MySharePreferencesEdge.getInt(MySharePreferencesEdge.WALLPAPER_SIZE, choose));
        assertEquals(theme.getColor()[5], Color.parseColor(MySharePreferencesEdge.getString(MySharePreferencesEdge.WALLPAPER_COLOR_6, choose)));
        assertEquals(theme.getColor()[5], Color.parseColor(MySharePreferencesEdge.getString(MySharePreferencesEdge.OVERLAY_COLOR_6, choose)));
        assertEquals(theme.getId(), MySharePreferencesEdge.getInt(MySharePreferencesEdge.SELECTED_THEME_ID, choose));

        // Delivering RESULT_OK for the same intent runs the activity's result handling, which sets
        // the edgeSet flag and shows the applied toast.
        shadowOf(choose).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(SharePrefUtils.getBoolean("edgeSet", false));
        assertEquals(choose.getString(R.string.wallpaper_applied), ShadowToast.getTextOfLatestToast());
    }
}
