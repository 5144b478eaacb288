/*
 * Tests the favourites screen and its two lists. openList starts FavouriteActivity, taps one of
 * its buttons and returns the screen that opens. The first test stores one simple and one live
 * favourite directly through WDatabase, the way the viewer and the live preview store them. It
 * then checks that each list shows one row whose tap opens the matching screen with the stored
 * values. The second test checks the empty texts when nothing is stored.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FavouriteActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    /** Favourites as Home's shortcut opens them; then the button's list after its interstitial. */
    static Activity openList(int button) throws Exception {
        // Each call starts a fresh FavouriteActivity, so the two lists in one test come from
        // separate instances.
        Activity favourites = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FavouriteActivity.class));
        favourites.findViewById(button).performClick();
        return AppHost.settle(favourites);
    }

    @Test
    public void eachListShowsItsKindAndATapOpensItsScreen() throws Exception {
        // The simple favourite is a full URL on the local server, so the URL the viewer receives
        // can be compared exactly.
        String image = AppHost.server().getBaseUrl() + "storage/red.png";
        WDatabase database = new WDatabase(RuntimeEnvironment.getApplication());
        database.insertFavorite(0, image, "", "", ""); // as the viewer stores a liked wallpaper
        database.insertFavorite(1, "/storage/live_blue.mp4", "live_blue.mp4", "/files/live_blue.mp4", "/storage/red.png"); // as the live preview does

        Activity simple = openList(R.id.simple_wall_button);
        assertTrue(simple instanceof FSimpleWallpapersActivity);
        RecyclerView list = simple.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // With one row stored, the empty view is hidden.
        assertEquals(View.GONE, simple.findViewById(R.id.empty_view).getVisibility());
        // Y0 inside the first row is the tap target; settle returns the screen it started.
        list.getChildAt(0).findViewById(R.id.Y0).performClick();
        Activity viewer = AppHost.settle(simple);
        // The viewer receives the stored URL unchanged under Constants.WALLPAPER_URL.
        assertEquals(image, viewer.getIntent().getStringExtra(Constants.WALLPAPER_URL));

        Activity live = openList(R.id.live_wall_button);
        // The live list uses its own ids: a1 for the list and L4 for its empty text.
        list = live.findViewById(R.id.a1);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.Y0).performClick();
        // For the live row the started intent is read from the shadow after idling, rather than
        // settled, so its extras can be checked.
        AppHost.idle();
        Intent preview = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveWallPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // fromFav is true, and video and image carry the stored paths unchanged.
        assertTrue(preview.getBooleanExtra("fromFav", false));
        assertEquals("/storage/live_blue.mp4", preview.getStringExtra("video"));
        assertEquals("/storage/red.png", preview.getStringExtra("image"));
    }

    @Test
    public void withNoFavouritesBothListsShowTheirEmptyText() throws Exception {
        // With no stored favourite, each list shows its empty view.
        assertEquals(View.VISIBLE, openList(R.id.simple_wall_button).findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, openList(R.id.live_wall_button).findViewById(R.id.L4).getVisibility());
    }
}
