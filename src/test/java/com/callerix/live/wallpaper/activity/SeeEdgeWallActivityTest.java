/*
 * Robolectric tests of the edge-theme list screen, reached either through a card on Home or by
 * starting it directly. The helpers open the screen, return the laid-out card at an adapter
 * position, and find a theme's position by its id. The tests use them to check the ten seeded rows
 * and how premium status changes the cards. They also check that the overlay button stops a
 * running overlay service and resets its stored state.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.model.Theme;
import com.callerix.live.wallpaper.service.MyWallpaperWindowEdgeService;
import com.callerix.live.wallpaper.utils.MySharePreferencesEdge;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.jaltanix.customadstimer.AppDataUtils;
import java.util.Collections;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SeeEdgeWallActivityTest {
    /**
     * Runs once before any test of the class, so the server is up before the first screen opens.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    /** The theme list as the adapter opens it. */
    public static SeeEdgeWallActivity themes() throws Exception {
        // Starts the screen with no extras; if settle yields any other activity, the cast throws
        // ClassCastException.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeEdgeWallActivity.class);
        return (SeeEdgeWallActivity) AppHost.settle(AppHost.start(intent));
    }

    /** The card at a position, scrolled into view. */
    static View card(RecyclerView list, int position) throws InterruptedException {
        // Waits for an adapter before scrolling, then idles so the scroll runs; the holder lookup
        // returns null for a position that is not laid out, and the itemView read would then
        // throw.
        AppHost.waitFor(() -> list.getAdapter() != null);
        list.scrollToPosition(position);
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Where the theme with the given id stands in the list. */
    static int position(SeeEdgeWallActivity see, int id) {
        // Compares only Theme entries, because edgeThemes holds other kinds of item too, so the
        // result is an adapter position rather than a theme index; -1 means no theme has the id.
        for (int i = 0; i < see.edgeThemes.size(); i++) {
            if (see.edgeThemes.get(i) instanceof Theme && ((Theme) see.edgeThemes.get(i)).getId() == id) return i;
        }
        return -1;
    }

    @Test
    public void homeOpensTheTenSeededThemesWithPreviewsAndPremiumOnesLocked() throws Exception {
        // These two flags let launch land on Home, as openHome in HomeFragmentTest also sets them.
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        HomeActivity home = (HomeActivity) AppHost.launch();
        card(home.findViewById(R.id.L5), 2).findViewById(R.id.J).performClick();
        SeeEdgeWallActivity see = (SeeEdgeWallActivity) AppHost.settle(home);

        RecyclerView list = see.binding.recyclerView;
        View locked = card(list, 0);
        // try-with-resources closes the cursor. The table has exactly ten rows, and all ten appear
        // as Theme items, while the adapter count also includes the other entries.
        try (Cursor rows = see.database.getAll()) {
            assertEquals(10, rows.getCount());
        }
        assertEquals(see.edgeThemes.size(), list.getAdapter().getItemCount());
        assertEquals(10, see.edgeThemes.stream().filter(item -> item instanceof Theme).count());
        assertNotNull(((ImageView) locked.findViewById(R.id.H1)).getDrawable());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.r3).getVisibility());
        // The theme with id 8 is found by id, so this check holds wherever the other items sit.
        assertEquals(View.VISIBLE, card(list, position(see, 8)).findViewById(R.id.r3).getVisibility());
        assertEquals(View.GONE, card(list, 1).findViewById(R.id.r3).getVisibility());

        // Clicking H8 on the first card shows a dialog, and no activity is recorded as started.
        card(list, 0).findViewById(R.id.H8).performClick();
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(see).getNextStartedActivity());
    }

    @Test
    public void premiumUserFindsNoLock() throws Exception {
        AppDataUtils.setPremiumUser(true);
        SeeEdgeWallActivity see = themes();
        View first = card(see.binding.recyclerView, 0);
        assertEquals(View.GONE, first.findViewById(R.id.r3).getVisibility());
        first.findViewById(R.id.H8).performClick();
        assertEquals(ChooseTypeActivity.class, AppHost.settle(see).getClass());
    }

    @Test
    public void edgeButtonStopsTheRunningOverlay() throws Exception {
        SeeEdgeWallActivity see = themes();
        Application app = RuntimeEnvironment.getApplication();
        // On the first click no overlay service is running, so the result is only the
        // edge_not_applied toast and no recorded service stop.
        see.binding.overlayImage.performClick();
        assertEquals(see.getString(R.string.edge_not_applied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStoppedService());

        // The ActivityManager shadow is made to report the overlay service as running, and the
        // flags are stored so the second click has state to reset.
        ActivityManager.RunningServiceInfo overlay = new ActivityManager.RunningServiceInfo();
        overlay.service = new ComponentName(app, MyWallpaperWindowEdgeService.class);
        shadowOf((ActivityManager) see.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(overlay));
        SharePrefUtils.putBoolean("edgeSet", true);
        MySharePreferencesEdge.putInt(MySharePreferencesEdge.SELECTED_THEME_ID, 3, app);
        Thread.sleep(500);
        see.binding.overlayImage.performClick();
        AppHost.waitFor(() -> MySharePreferencesEdge.getInt(MySharePreferencesEdge.SELECTED_THEME_ID, app) == -1);

        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(MyWallpaperWindowEdgeService.class.getName(), stop.getComponent().getClassName());
        assertEquals(-1, MySharePreferencesEdge.getInt(MySharePreferencesEdge.SELECTED_THEME_ID, app));
        assertFalse(MySharePreferencesEdge.getBoolean(MySharePreferencesEdge.KEY_SERVICE_ENABLE, app));
        // The default given here is true, so the assertion passes only if false was actually
        // written, not if the key is absent.
        assertFalse(SharePrefUtils.getBoolean("edgeSet", true));
    }
}
