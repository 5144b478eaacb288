/*
 * Robolectric tests of the trending image pager, opened with three served images (red, green,
 * blue) and green chosen, following the search gallery adapter's setup. They check the starting
 * page and title, setting both screens, and saving into DCIM/4K Wallpaper. They also check the
 * favourite toggle, sharing through the app's provider, and the dialog that leads to app settings
 * after the media-image permission is denied. Native graphics mode lets the centre pixel of the
 * set bitmap be compared with GREEN.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.github.islamkhsh.CardSliderViewPager;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendingWallActivityTest {
    /**
     * The centre-pixel colour expected from the served green image, in ARGB with full alpha.
     */
    static final int GREEN = 0xff28a046;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }



    /**
     * Opens the pager as the search gallery's adapter does (ImageRecyclerAdapter.openTrending): the
     * list and the chosen image in preferences, the category name in the intent; green is chosen.
     */
    static TrendingWallActivity open(boolean mediaPermission) throws Exception {
        String base = AppHost.server().getBaseUrl();
        SharePrefUtils.putString(Constants.appDomainKey, base);
        // Builds the JSON array by hand, adding a comma only once something follows the opening
        // bracket: the first pass sees length 1 and adds none, giving [{red},{green},{blue}], each
        // a storage URL on the server.
        StringBuilder list = new StringBuilder("[");
        for (String name : new String[] {"red", "green", "blue"}) {
            list.append(list.length() > 1 ? "," : "").append("{\"trending_wallpaper_image\":\"").append(base).append("storage/").append(name).append(".png\"}");
        }
        SharePrefUtils.putString("trending_wallpaper_data", list.append("]").toString());
        // trending_id matches the second entry, so the pager is expected to open at index 1.
        SharePrefUtils.putString("trending_id", base + "storage/green.png");
        // Without this grant the save button has to request READ_MEDIA_IMAGES, which the last test
        // depends on.
        if (mediaPermission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        }
        TrendingWallActivity activity = (TrendingWallActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), TrendingWallActivity.class).putExtra("cateName", "Nature"));
        // Idles after start so that queued main-thread work has run before the tests read the
        // pager.
        AppHost.idle();
        return activity;
    }

    @Test
    public void opensAtTheChosenItemAndSetsBothScreens() throws Exception {
        TrendingWallActivity activity = open(true);
        assertEquals(1, ((CardSliderViewPager) activity.findViewById(R.id.j9)).getCurrentItem());
        assertEquals("Nature", ((TextView) activity.findViewById(R.id.h7)).getText().toString());

        // After option k6, the lock bitmap's centre is the green image and a system bitmap exists
        // as well.
        activity.findViewById(R.id.x).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.k6).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        AppHost.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(GREEN, lock.getPixel(lock.getWidth() / 2, lock.getHeight() / 2));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void saveWritesTheImageUnderDcim4KWallpaper() throws Exception {
        TrendingWallActivity activity = open(true);
        activity.findViewById(R.id.B).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("B", ((TextView) dialog.findViewById(R.id.H)).getText().toString());
        dialog.findViewById(R.id.H).performClick(); // the button labelled as the dialog's title
        // The saved file takes the chosen URL's name, green.png, inside a 4K Wallpaper folder
        // under public DCIM; a non-zero length shows that bytes were written.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "4K Wallpaper/green.png");
        AppHost.waitFor(saved::exists);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void favouriteTogglesItsRowAndIconAndShareSendsTheImage() throws Exception {
        TrendingWallActivity activity = open(true);
        ImageView favourite = activity.findViewById(R.id.D);
        WDatabase database = new WDatabase(activity);
        favourite.performClick();
        assertEquals(R.drawable.Y, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        // currentImageUrl is read after each click, so the checked row belongs to the page on
        // screen.
        assertTrue(database.hasFavoriteUrl(activity.currentImageUrl));
        favourite.performClick();
        assertEquals(R.drawable.d0, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertFalse(database.hasFavoriteUrl(activity.currentImageUrl));

        activity.findViewById(R.id.M).performClick();
        // The one-slot array keeps the intent that the lambda consumes while polling.
        Intent[] started = new Intent[1];
        AppHost.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.callerix.live.wallpaper.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void permissionDeniedForGoodShowsTheSettingsDialog() throws Exception {
        TrendingWallActivity activity = open(false);
        activity.findViewById(R.id.B).performClick();
        // With no grant the click requests the permission under code 301. The test then passes a
        // denial in directly, since no system prompt answers it.
        assertEquals(301, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(301, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_DENIED});
        Dialog denied = ShadowDialog.getLatestDialog();
        assertEquals("N0", ((TextView) denied.findViewById(R.id.S7)).getText().toString());
        // Clicking q8 in the denial dialog starts the app-details settings screen with this
        // package's URI.
        denied.findViewById(R.id.q8).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.callerix.live.wallpaper", settings.getData().toString());
    }
}
