/*
 * Tests the grid of parallax wallpapers and the layer download a tap starts. A tap stores the
 * layer count and folder name, then starts one DownloadService per layer with its URL, position,
 * folder id and a receiver, while a download dialog shows. Running those starts through one
 * service writes layer_N.png files into a cache folder named by the wallpaper id. The
 * live-wallpaper chooser for WallPaperService then opens. Cached layers skip the download, and
 * premium items pass through the same purchase, ad or rating gate as live wallpapers, using that
 * test's helpers.
 */
package com.callerix.live.wallpaper.activity;

import static com.callerix.live.wallpaper.activity.SeeAllLiveWallpaperActivityTest.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.parallax.service.DownloadService;
import com.callerix.live.wallpaper.parallax.service.WallPaperService;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.jaltanix.customadstimer.AppDataUtils;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import wallpaperserver.WallpaperServer;

@RunWith(AppTestRunner.class)
public class SeeAllParallaxActivityTest {
    /** The list Home passes on: a free parallax wallpaper (id 1) and a premium one (id 2). */
    private static final String LIST = "[{\"id\":1,\"name\":\"Parallax 1\",\"premium\":0,\"thumbnail_image\":\"/storage/blue.png\"},"
            + "{\"id\":2,\"name\":\"Parallax 2\",\"premium\":1,\"thumbnail_image\":\"/storage/yellow.png\"}]";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    /** A returning user's start: the splash stores the app and ad settings, then Home shows. */
    private static Activity home() throws Exception {
        // Both flags mark language and onboarding as done, so launch lands on Home. open also
        // calls this, so the settings the launch stores exist before the grid starts.
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        return AppHost.launch();
    }

    private SeeAllParallaxActivity open() throws Exception {
        home();
        // Starts the grid directly with LIST. For other users, position 0 is the ad slot, 1 is id
        // 1 and 2 is id 2; premium users have no slot, so each id moves up one position.
        return (SeeAllParallaxActivity) AppHost.start(new Intent(app, SeeAllParallaxActivity.class).putExtra("parallaxList", LIST));
    }

    /** Taps a wallpaper of the grid and lets its layer list arrive. */
    private static void tap(SeeAllParallaxActivity seeAll, int position) throws InterruptedException {
        item(seeAll.binding.recyclerView, position).performClick();
        // Idles three times so the fetched layer list and the work it queues can finish before the
        // caller checks.
        for (int i = 0; i < 3; i++) {
            AppHost.idle();
        }
    }

    /** The layer downloads the screen started, in order. */
    private List<Intent> startedDownloads() {
        List<Intent> downloads = new ArrayList<>();
        // Drains every recorded service start and keeps only DownloadService ones, in start order.
        // The queue is empty afterwards, so a later call sees only newer starts.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, DownloadService.class).equals(next.getComponent())) {
                downloads.add(next);
            }
        }
        return downloads;
    }

    private static byte[] served(String name) throws Exception {
        // Reads the bytes the test server serves for a file from the files/ resources beside
        // WallpaperServer, for comparison with what was written to the cache.
        try (InputStream in = WallpaperServer.class.getResourceAsStream("files/" + name)) {
            return in.readAllBytes();
        }
    }

    private ComponentName chooserService(Activity activity) {
        // Takes the next activity started for result and checks it is the change-live-wallpaper
        // action, then returns the component it asks to set.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        return chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    }

    @Test
    public void homeSeeAllListsParallaxAndATapFetchesItsLayersForDownload() throws Exception {
        Activity home = home();
        item(home.findViewById(R.id.l5), 2).findViewById(R.id.ll_see_all).performClick();
        SeeAllParallaxActivity seeAll = (SeeAllParallaxActivity) AppHost.settle(home);
        RecyclerView list = seeAll.binding.recyclerView;
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.VISIBLE, item(list, 2).findViewById(R.id.iv_premium).getVisibility());

        tap(seeAll, 1);
        // Position 1 is wallpaper id 1. Tapping it stores layerSize 2 and folderName "1" and
        // starts two downloads, one per layer.
        assertEquals(2, SharePrefUtils.getInt("layerSize", 0));
        assertEquals("1", SharePrefUtils.getString("folderName", ""));
        List<Intent> downloads = startedDownloads();
        assertEquals(2, downloads.size());
        // Each URL is the stored app domain plus the layer path: position 0 is the sky layer and 1
        // the hills layer. Every start carries folder id 1 and a receiver extra.
        String base = SharePrefUtils.getString(Constants.appDomainKey, "");
        for (int pos = 0; pos < 2; pos++) {
            Intent download = downloads.get(pos);
            assertEquals(base + (pos == 0 ? "storage/layer_sky.png" : "storage/layer_hills.png"), download.getStringExtra("url"));
            assertEquals(pos, download.getIntExtra("pos", -1));
            assertEquals(1, download.getIntExtra("folderName", 0));
            assertNotNull(download.getParcelableExtra("receiver"));
        }
        assertTrue(seeAll.downloadDialog.isShowing());
    }

    @Test
    public void premiumUserDownloadsTheLayersIntoTheCacheThenTheChooserOpens() throws Exception {
        // Premium status removes the ad slot, so position 1 is wallpaper id 2 and the files go
        // into cache folder "2".
        AppDataUtils.setPremiumUser(true);
        SeeAllParallaxActivity seeAll = open();
        assertEquals(2, seeAll.binding.recyclerView.getAdapter().getItemCount()); // no ad slot
        tap(seeAll, 1); // the premium wallpaper, with no rating, ad or purchase asked
        // as the system does: one service, created once, takes each start in turn
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // startId counts up from 1, as the system's start ids do. The later assert checks that
        // exactly two downloads were handed over.
        int startId = 0;
        for (Intent download : startedDownloads()) {
            service.withIntent(download).startCommand(0, ++startId);
        }
        assertEquals(2, startId);
        // Idles at most 30 times and stops once the dialog closes, so a stuck download fails the
        // asserts below instead of hanging.
        for (int i = 0; i < 30 && seeAll.downloadDialog.isShowing(); i++) {
            AppHost.idle();
        }
        File folder = new File(app.getCacheDir(), "2");
        // Layer files are named by position: layer_0 for the first URL (sky) and layer_1 for the
        // second (hills).
        assertArrayEquals(served("layer_sky.png"), Files.readAllBytes(new File(folder, "layer_0.png").toPath()));
        assertArrayEquals(served("layer_hills.png"), Files.readAllBytes(new File(folder, "layer_1.png").toPath()));
        assertEquals("100%", seeAll.percentText.getText().toString());
        assertFalse(seeAll.downloadDialog.isShowing());
        assertEquals(new ComponentName(app, WallPaperService.class), chooserService(seeAll));
    }

    @Test
    public void cachedLayersApplyWithoutDownloadThroughTheDeclaredWallpaperService() throws Exception {
        // Pre-fills cache folder 1 with both layers, as a download of wallpaper id 1 would write
        // them. The tap is then expected to start no download and go straight to the chooser.
        File folder = new File(app.getCacheDir(), "1");
        folder.mkdirs();
        Files.write(new File(folder, "layer_0.png").toPath(), served("layer_sky.png"));
        Files.write(new File(folder, "layer_1.png").toPath(), served("layer_hills.png"));
        SeeAllParallaxActivity seeAll = open();
        tap(seeAll, 1);
        assertTrue(startedDownloads().isEmpty());
        ComponentName service = chooserService(seeAll);
        assertEquals(new ComponentName(app, WallPaperService.class), service);
        // Reads the chosen service's manifest entry. The system binds a live wallpaper only if it
        // requires BIND_WALLPAPER and declares the wallpaper meta-data, so both are asserted.
        ServiceInfo info = app.getPackageManager().getServiceInfo(service, PackageManager.GET_META_DATA);
        assertEquals("android.permission.BIND_WALLPAPER", info.permission);
        assertNotNull(info.metaData.get(WallpaperService.SERVICE_META_DATA));
    }

    @Test
    public void premiumWallpaperOffersPremiumOrAdThenDownloads() throws Exception {
        SeeAllParallaxActivity seeAll = open();
        // Position 2 is premium wallpaper id 2. The first pass expects the purchase screen; the
        // second takes the ad choice and expects a download into folder 2.
        tap(seeAll, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.G).performClick();
        AppHost.idle();
        assertEquals(InAppPurchaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(2600); // the grid takes one tap per 2.5 s
        tap(seeAll, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.H).performClick();
        AppHost.idle();
        assertEquals(2, startedDownloads().get(0).getIntExtra("folderName", 0));
    }

    @Test
    public void rateToUnlockGoesThroughTheStoreToTheDownload() throws Exception {
        SeeAllParallaxActivity seeAll = open();
        // Rate settings are applied after the grid opens and before the tap. Once the store
        // returns, the download for wallpaper id 2 is expected to start.
        SeeAllLiveWallpaperActivityTest.rateToUnlock();
        tap(seeAll, 2);
        SeeAllLiveWallpaperActivityTest.rateFiveStarsAndReturnFromStore(seeAll);
        assertEquals(2, startedDownloads().get(0).getIntExtra("folderName", 0));
    }
}
