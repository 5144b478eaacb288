/*
 * Covers AutoWallChangeActivity, the albums screen: its grid, album selection and deletion, the
 * settings button, and creating new albums from picked photos. Its static helpers are shared with
 * the album-screen tests: one resolves album folders, one adds a second album, and the others wait
 * for the grid and for started activities. Every test begins with the default "My Album" folder of
 * six pictures, 64 px wide. The chosen album is stored under the album key that the live wallpaper
 * reads. Premium status is global, so it is reset after each test.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.photopicker.PickImageActivity;
import com.callerix.live.wallpaper.photopicker.PickImageActivityTest;
import com.callerix.live.wallpaper.service.LiveWallpaperInstances;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import com.jaltanix.customadstimer.AppDataUtils;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoWallChangeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Constants keys = Constants.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @After
    public void notPremium() {
        // Premium status outlives the test, so a test that turns it on would otherwise change the
        // prompts in the next one.
        AppDataUtils.setPremiumUser(false);
    }

    static File album(String name) {
        // Album folders are the album-folder prefix from Constants joined to the album name, under
        // the app's external files directory.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), Constants.getInstance().getAlbumFolder() + name);
    }

    /** A second album, newer than the default one, holding one of its pictures. */
    static void addTripAlbum() throws Exception {
        // Copies the default album's first picture into a new Trip folder. Its timestamp is set a
        // minute ahead so it is newer than the default album, and the grid then lists it second.
        File trip = album("Trip");
        trip.mkdirs();
        Files.copy(new File(album("My Album"), "wallpaper_0.jpg").toPath(), new File(trip, "wallpaper_0.jpg").toPath());
        trip.setLastModified(System.currentTimeMillis() + 60_000);
    }

    /** The albums screen as the home screen's shortcut opens it, once its album grid is shown. */
    static RecyclerView albums(Activity screen) throws InterruptedException {
        RecyclerView grid = screen.findViewById(R.id.q5);
        // The grid counts as shown only when it has an adapter and one child for every item.
        // Earlier, getChildAt by position could return null.
        PickImageActivityTest.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    /** What the screen starts next (for a result or not), once the app has started it. */
    static IntentForResult started(Activity screen) throws InterruptedException {
        // Peeks first so the started intent is taken only once it exists, leaving nothing
        // half-read while the app is still working.
        PickImageActivityTest.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    static AutoWallChangeActivity open() throws Exception {
        return (AutoWallChangeActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AutoWallChangeActivity.class));
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShortcutListsTheDefaultAlbumAsCurrent() throws Exception {
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = AppHost.launch();
        home.findViewById(R.id.C8).performClick();
        // The home shortcut C8 only records the start, so the albums screen is started from that
        // intent here.
        Activity screen = AppHost.start(shadowOf(app).getNextStartedActivity());
        RecyclerView grid = albums(screen);

        // Only the default album exists. It shows its six pictures and is checked as the current
        // album.
        assertEquals(1, grid.getChildCount());
        View item = grid.getChildAt(0);
        assertEquals("My Album", text(item, R.id.o));
        assertEquals("6 " + app.getString(R.string.u1), text(item, R.id.C0));
        assertTrue(((RadioButton) item.findViewById(R.id.d5)).isChecked());
        for (File picture : album("My Album").listFiles()) {
            assertEquals(64, BitmapFactory.decodeFile(picture.getPath()).getWidth());
        }
        // the album wallpaper (in a fresh process) reads the album chosen here
        assertEquals("My Album", Utils.getStringPref(app, keys.getAlbumKey()));
        // Clearing the cached instances makes getFileName resolve from the stored album key, as a
        // fresh process would.
        LiveWallpaperInstances.clearList();
        assertTrue(LiveWallpaperInstances.getFileName(app).startsWith(album("My Album").getPath()));
    }

    @Test
    public void selectsDeletesAndOpensSettings() throws Exception {
        addTripAlbum();
        Activity screen = open();
        RecyclerView grid = albums(screen);
        // Trip is newer and lists second.
        assertEquals("Trip", text(grid.getChildAt(1), R.id.o));

        // Checking Trip's radio button stores it as the album.
        grid.getChildAt(1).findViewById(R.id.d5).performClick();
        assertEquals("Trip", Utils.getStringPref(app, keys.getAlbumKey()));
        // The "more" button shows on My Album once it is no longer current. The dialog's W button
        // deletes its folder and leaves one item.
        View more = grid.getChildAt(0).findViewById(R.id.Q);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.W).performClick();
        // Deletion reloads the grid, so the helper waits again before counting.
        grid = albums(screen);
        assertFalse(album("My Album").exists());
        assertEquals(1, grid.getChildCount());

        screen.findViewById(R.id.r0).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumSettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings open on the first picture of the remaining album.
        assertEquals(new File(album("Trip"), "wallpaper_0.jpg").getPath(), settings.getStringExtra("FIRST_IMAGE"));
    }

    @Test
    public void settingsWaitForAnAlbum() throws Exception {
        // With the only album deleted, the settings button starts nothing.
        for (File picture : album("My Album").listFiles()) {
            picture.delete();
        }
        album("My Album").delete();
        Activity screen = open();
        AppHost.idle();
        screen.findViewById(R.id.r0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void createsAnAlbumOfPickedPhotosTurnedUpright() throws Exception {
        PickImageActivityTest.putDeviceImages(3);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AutoWallChangeActivity screen = open();
        albums(screen);
        screen.findViewById(R.id.W0).performClick();
        Intent pick = started(screen).intent;
        // A new album takes between 3 and 6 photos.
        assertEquals(3, pick.getIntExtra("KEY_LIMIT_MIN_IMAGE", 0));
        assertEquals(6, pick.getIntExtra("KEY_LIMIT_MAX_IMAGE", 0));

        PickImageActivity picker = PickImageActivityTest.pick(pick, 3);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.h9)).setText("Trip");
        name.findViewById(R.id.X).performClick();
        RecyclerView grid = albums(screen);
        // Saving finishes later, so the test waits for the second grid item.
        PickImageActivityTest.waitFor(() -> grid.getChildCount() == 2);

        assertEquals(2, grid.getChildCount());
        assertEquals(3, album("Trip").list().length);
        BitmapFactory.Options turned = new BitmapFactory.Options();
        // Decoding bounds only reads the saved size without loading pixels. photo_0 must be 20 by
        // 40 and photo_1 must be 40 wide.
        turned.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(album("Trip"), "photo_0.jpg").getPath(), turned);
        assertEquals(20, turned.outWidth);
        assertEquals(40, turned.outHeight);
        BitmapFactory.decodeFile(new File(album("Trip"), "photo_1.jpg").getPath(), turned);
        assertEquals(40, turned.outWidth);
    }

    @Test
    public void aThirdAlbumAsksForARewardAdUnlessPremium() throws Exception {
        addTripAlbum();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AutoWallChangeActivity screen = open();
        albums(screen);
        screen.findViewById(R.id.W0).performClick();
        // With two albums already present, add shows a prompt and starts nothing until a choice is
        // made.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.T1), ((TextView) ask.findViewById(R.id.w8)).getText().toString());
        // Y3 in the prompt leads to the picker.
        ask.findViewById(R.id.Y3).performClick();
        // no reward ad here: the app falls back to an interstitial, then opens the picker
        assertEquals(PickImageActivity.class.getName(), started(screen).intent.getComponent().getClassName());

        // A premium user skips the prompt and goes straight to the picker.
        AppDataUtils.setPremiumUser(true);
        screen = open();
        albums(screen);
        screen.findViewById(R.id.W0).performClick();
        assertEquals(PickImageActivity.class.getName(), started(screen).intent.getComponent().getClassName());
    }
}
