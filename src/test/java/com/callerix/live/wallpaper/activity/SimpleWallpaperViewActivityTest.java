/*
 * Robolectric tests of the single-image viewer, opened either from Home's trending list or
 * directly with the server's red image URL in the intent. They check that each set-wallpaper
 * option reaches WallpaperManager with only its own flag and that save writes a MediaStore row.
 * They also check that share starts a send intent carrying a content URI, and that the favourite
 * toggle writes the database and swaps the icon. Native graphics mode gives real pixel data, so
 * the colour of a set wallpaper can be read back.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleWallpaperViewActivityTest {
    /**
     * The colour the tests expect at the centre of the set wallpaper, in ARGB with full alpha.
     */
    static final int RED = 0xffdc2828;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }



    /** Opens the viewer with the intent Home's trending list builds for the server's red wallpaper. */
    static SimpleWallpaperViewActivity open() throws Exception {
        // Stores the server's base URL as the app domain and passes a full URL under it, the same
        // prefix the first test finds in the intent that Home builds.
        String url = AppHost.server().getBaseUrl() + "storage/red.png";
        SharePrefUtils.putString(Constants.appDomainKey, AppHost.server().getBaseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWallpaperViewActivity.class)
                .putExtra(Constants.WALLPAPER_URL, url);
        return (SimpleWallpaperViewActivity) AppHost.start(intent);
    }

    @Test
    public void homeTrendingItemOpensViewerAndLockOptionSetsLockScreen() throws Exception {
        SharePrefUtils.putBoolean("set_language", true); // a returning user
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = AppHost.launch();
        RecyclerView trending = home.findViewById(R.id.H5);
        // The trending list has no children until its data has loaded, so the click waits for at
        // least one.
        AppHost.waitFor(() -> trending.getChildCount() > 0);
        trending.getChildAt(0).findViewById(R.id.wallpaper_image).performClick();
        Activity viewer = AppHost.settle(home);
        assertTrue(viewer instanceof SimpleWallpaperViewActivity);
        String url = viewer.getIntent().getStringExtra(Constants.WALLPAPER_URL);
        assertTrue(url, url.startsWith(AppHost.server().getBaseUrl()));

        ImageView photo = viewer.findViewById(R.id.L2);
        // Waits for the loaded image to appear as a BitmapDrawable before the options are used.
        AppHost.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        // After F3 and then m6 in its dialog, the shadow holds a bitmap for FLAG_LOCK and none for
        // FLAG_SYSTEM.
        viewer.findViewById(R.id.F3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m6).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(viewer);
        AppHost.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("r", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAndBothOptionsReachManagerWithTheirFlags() throws Exception {
        SimpleWallpaperViewActivity viewer = open();
        WallpaperManager manager = WallpaperManager.getInstance(viewer);
        viewer.findViewById(R.id.F3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.l6).performClick();
        // After l6 only FLAG_SYSTEM holds a bitmap, and its centre pixel equals RED, which shows
        // the served image itself was set. Then k6 adds a lock bitmap on the same manager.
        AppHost.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(RED, home.getPixel(home.getWidth() / 2, home.getHeight() / 2));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        viewer.findViewById(R.id.F3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.k6).performClick();
        AppHost.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void saveWritesTheImageToTheGalleryUnderDcimWallpaper() throws Exception {
        SimpleWallpaperViewActivity viewer = open();
        viewer.findViewById(R.id.I3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.H).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first MediaStore image row is the saved file: its display name starts with the URL's
        // file name and its relative path is DCIM/Wallpaper.
        Cursor row = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertTrue(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)).startsWith("red.png"));
        assertEquals("DCIM/Wallpaper", row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("R1"));
    }

    @Test
    public void shareSendsTheImageAsAContentUri() throws Exception {
        SimpleWallpaperViewActivity viewer = open();
        viewer.findViewById(R.id.R3).performClick();
        // A one-slot array lets the lambda keep the intent it polls, because captured locals must
        // be effectively final; getNextStartedActivity removes the intent, so it has to be kept on
        // the first read.
        Intent[] started = new Intent[1];
        AppHost.waitFor(() -> (started[0] = shadowOf(viewer).getNextStartedActivity()) != null);
        // The started intent carries the send intent under EXTRA_INTENT, the shape
        // Intent.createChooser builds, and the image goes as a URI under the app's provider
        // authority.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.callerix.live.wallpaper.provider", image.getAuthority());
    }

    @Test
    public void favouriteIsStoredShownByTheIconAndRemoved() throws Exception {
        SimpleWallpaperViewActivity viewer = open();
        String url = viewer.getIntent().getStringExtra(Constants.WALLPAPER_URL);
        ImageView icon = viewer.findViewById(R.id.X0);
        // The icon starts from drawable d0 and changes to Y once the URL is stored. A second
        // viewer for the same URL starts with Y. A further click on the first viewer deletes the
        // row and brings back d0.
        assertEquals(R.drawable.d0, shadowOf(icon.getDrawable()).getCreatedFromResId());

        viewer.findViewById(R.id.J3).performClick();
        assertTrue(new WDatabase(viewer).hasFavoriteUrl(url));
        assertEquals(R.drawable.Y, shadowOf(icon.getDrawable()).getCreatedFromResId());
        SimpleWallpaperViewActivity again = open(); // a stored favourite shows when the viewer opens
        assertEquals(R.drawable.Y, shadowOf(((ImageView) again.findViewById(R.id.X0)).getDrawable()).getCreatedFromResId());

        viewer.findViewById(R.id.J3).performClick();
        assertFalse(new WDatabase(viewer).hasFavoriteUrl(url));
        assertEquals(R.drawable.d0, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
