/*
 * Tests the live-wallpaper preview. It downloads a video from the app domain into app storage,
 * loops it in a MediaPlayer, toggles a favourite, can be cancelled, and hands the saved video to
 * GLWallpaperService. setUp points the stored app domain at the local server. It also installs a
 * media info provider that records every source a MediaPlayer opens, so the service test can see
 * which file plays. open builds the intent the live list would send; downloaded waits until the
 * activity has created its player, and the tests then expect the file to be complete.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.Database.WDatabase;
import com.callerix.live.wallpaper.MainApp;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.liveexpermental.GLWallpaperService;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import wallpaperserver.WallpaperServer;

@RunWith(AppTestRunner.class)
public class LiveWallPreviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Every media source a MediaPlayer opens; Robolectric's player takes each as a one-second clip. */
    private final List<DataSource> opened = new ArrayList<>();
    /**
     * Base URL of the local server, ending in a slash, read again before each test.
     */
    private String base;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    @Before
    public void setUp() throws Exception {
        base = AppHost.server().getBaseUrl();
        SharePrefUtils.putString(Constants.appDomainKey, base); // as the splash stores it from the app config
        // MediaInfo(1000, 0) gives each source a 1000 ms duration and no preparation delay, so
        // players become ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }


    /** Opens the preview with the intent the live list builds for its first wallpaper. */
    private LiveWallPreviewActivity open() {
        Intent intent = new Intent(app, LiveWallPreviewActivity.class).putExtra("backgroundImage", "/storage/red.png")
                .putExtra("fromFav", false).putExtra("video", "/storage/live_blue.mp4").putExtra("premium", 0)
                .putExtra("image", "/storage/red.png");
        // setup drives the activity to resumed, so anything it starts in those callbacks is
        // already under way on return.
        return Robolectric.buildActivity(LiveWallPreviewActivity.class, intent).setup().get();
    }

    private LiveWallPreviewActivity downloaded() throws InterruptedException {
        LiveWallPreviewActivity preview = open();
        // The download runs on real threads, so this polls until the player exists.
        AppHost.waitFor(() -> preview.mediaPlayer != null);
        return preview;
    }

    private File video(Activity activity) {
        // Where the preview saves the video: a hidden folder under filesDir, with the source file
        // name prefixed by LiveWallpaper_.
        return new File(activity.getFilesDir(), ".LiveWallpapers/LiveWallpaper_live_blue.mp4");
    }

    @Test
    public void downloadsVideoThenLoopsItAndTogglesFavourite() throws Exception {
        LiveWallPreviewActivity preview = downloaded();
        // The saved file must match the served resource byte for byte.
        try (InputStream served = WallpaperServer.class.getResourceAsStream("files/live_blue.mp4")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(video(preview).toPath()));
        }
        assertFalse(preview.loadingDialog.isShowing());
        assertEquals("100%", preview.txtPercentage.getText().toString());
        // The download is also recorded in WDatabase under its saved file name.
        assertTrue(new WDatabase(app).hasLiveWallpaper("LiveWallpaper_live_blue.mp4"));
        // The player is fed the local copy, not the URL.
        assertEquals(DataSource.toDataSource(video(preview).getPath()), shadowOf(preview.mediaPlayer).getDataSource());
        assertTrue(preview.mediaPlayer.isLooping());
        assertTrue(preview.mediaPlayer.isPlaying());

        // Favourites are keyed by the full link: the base without its trailing slash, plus the
        // video path. A second click removes the entry.
        String link = base.substring(0, base.length() - 1) + "/storage/live_blue.mp4";
        preview.btnFavourite.performClick();
        assertTrue(new WDatabase(app).hasFavoriteUrl(link));
        preview.btnFavourite.performClick();
        assertFalse(new WDatabase(app).hasFavoriteUrl(link));
    }

    @Test
    public void cancelDialogStopsTheDownloadAndClosesThePreview() throws Exception {
        // The socket is bound but never accepts, with a backlog of 1. The download can connect but
        // never gets data, so it is still running when cancelled.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The app domain points at that socket for this test only; setUp resets it before the
            // next one.
            SharePrefUtils.putString(Constants.appDomainKey, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            LiveWallPreviewActivity preview = open();
            // imgClose during the download asks for confirmation, and cancel_layout in that dialog
            // stops the download.
            preview.imgClose.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_layout).performClick();
            // The cancel path ends off the main thread, so the test waits for its toast before
            // checking that the screen is finishing and no file was left.
            AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.C), ShadowToast.getTextOfLatestToast());
            assertTrue(preview.isFinishing());
            assertFalse(video(preview).exists());
        }
    }

    @Test
    public void setWallpaperSavesCardAndTheServicePlaysTheSavedVideo() throws Exception {
        LiveWallPreviewActivity preview = downloaded();
        preview.btnSetWallpaper.performClick();
        // Set wallpaper opens the live-wallpaper chooser for a result, naming GLWallpaperService
        // as the component.
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(app, GLWallpaperService.class), service);
        // The service entry must require BIND_WALLPAPER and carry the wallpaper meta-data, as
        // Android requires of a live wallpaper service.
        ServiceInfo info = app.getPackageManager().getServiceInfo(service, android.content.pm.PackageManager.GET_META_DATA);
        assertEquals("android.permission.BIND_WALLPAPER", info.permission);
        assertNotNull(info.metaData.get(WallpaperService.SERVICE_META_DATA));

        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, null);
        // After RESULT_OK, the selected card in MainApp is null.
        assertNull(MainApp.getSelectedWallpaperCard());
        MainApp.setCurrentWallpaperCard(app, null); // forget the in-memory card, as a new process would

        // The engine comes from a freshly set-up service, so what it plays must come from what was
        // saved, not from the activity.
        WallpaperService.Engine engine = Robolectric.setupService(GLWallpaperService.class).onCreateEngine();
        // Clearing the list first keeps only sources opened once the surface exists; exactly one,
        // the saved video, is expected.
        opened.clear();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertEquals(List.of(DataSource.toDataSource(video(preview).getPath())), opened);
    }

    @Test
    public void withoutChooserTheFallbackDialogSetsTheThumbnail() throws Exception {
        LiveWallPreviewActivity preview = downloaded();
        // checkActivities(true) makes starting an unresolvable activity throw, as on a device with
        // no live-wallpaper chooser, which sends the preview to its fallback dialog.
        shadowOf(app).checkActivities(true);
        preview.btnSetWallpaper.performClick();
        // l6 in that dialog sets the still thumbnail, which lands only as the home-screen bitmap
        // and leaves the lock screen unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.l6).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // The bitmap is set asynchronously, so the test polls before asserting both flags.
        AppHost.waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
