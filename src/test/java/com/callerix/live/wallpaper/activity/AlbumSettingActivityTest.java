/*
 * Checks that each control on AlbumSettingActivity writes the preference the album wallpaper
 * reads, and that the screen reopens with stored values. The screen is opened on the default
 * album's first picture. Clicks idle the main looper so that listeners have run before preferences
 * are read. Native graphics mode lets the still-wallpaper test compare real pixel colours.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.service.MyWallpaperService;
import com.callerix.live.wallpaper.utils.CommonUtils;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.callerix.live.wallpaper.utils.Utils;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Constants keys = Constants.getInstance();
    /**
     * The default album's folder: the album-folder prefix from Constants joined to "My Album"
     * under the app's external files directory.
     */
    private final File album = new File(app.getExternalFilesDir(null), keys.getAlbumFolder() + "My Album");
    private Activity screen;

    /** The settings screen as the albums screen's settings row opens it. */
    private void open() throws Exception {
        // "FIRST_IMAGE" is the path of wallpaper_0.jpg in the default album.
        screen = AppHost.start(new Intent(app, AlbumSettingActivity.class)
                .putExtra("FIRST_IMAGE", new File(album, "wallpaper_0.jpg").getPath()));
        // One simulated second lets delayed setup steps of the screen run before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean setting(String key) {
        return Utils.getBooleanPref(app, key);
    }

    @Test
    public void eachControlIsStoredWhereTheAlbumWallpaperReadsIt() throws Exception {
        // A second album folder gives the album spinner an entry besides the default.
        new File(app.getExternalFilesDir(null), keys.getAlbumFolder() + "Trip").mkdirs();
        open();
        // The option block E5 stays hidden until the O6 switch is turned on, and T6 is enabled
        // only after that.
        assertEquals(View.GONE, view(R.id.E5).getVisibility());
        assertTrue(view(R.id.O6).isShown());
        click(R.id.O6);
        assertEquals(View.VISIBLE, view(R.id.E5).getVisibility());
        assertTrue(view(R.id.T6).isEnabled());

        // Each of the five toggles stores true under its own key.
        click(R.id.T6);
        click(R.id.V6);
        click(R.id.S6);
        click(R.id.U6);
        click(R.id.k5);
        assertTrue(setting(keys.getScreenKey()) && setting(keys.getVibrateKey()) && setting(keys.getRandomKey())
                && setting(keys.getTimerKey()) && setting(keys.getShakeKey()));
        // Turning on double tap clears shake, so the two are never stored as on together.
        click(R.id.j5);
        assertTrue(setting(keys.getDoubleTapKey()));
        assertFalse(setting(keys.getShakeKey()));

        click(R.id.R6);
        click(R.id.Q6);
        SeekBar dark = view(R.id.g6);
        dark.setProgress(40);
        // setProgress alone calls only onProgressChanged, so the stop-tracking callback that
        // stores the value is invoked by hand.
        shadowOf(dark).getOnSeekBarChangeListener().onStopTrackingTouch(dark);
        assertTrue(SharePrefUtils.getBoolean("dark_wallpaper", false) && setting(keys.getDarkenLiveWallpaperKey()));
        assertTrue(setting(keys.getBlurLiveWallpaperKey()));
        assertEquals(40, SharePrefUtils.getInt("dark_wallpaper_progress", 0));

        ((EditText) view(R.id.T0)).setText("7");
        ((Spinner) view(R.id.F6)).setSelection(2);
        ((Spinner) view(R.id.E6)).setSelection(2);
        // Spinner selection callbacks are posted, so the looper must run before the stored values
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Typing 7 with the unit spinner at position 2 gives 7 minutes, that is 420000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(7), CommonUtils.getChangeInterval(app));
        assertEquals("Trip", Utils.getStringPref(app, keys.getAlbumKey()));
    }

    @Test
    public void noAlbumIsChosenForTheUser() throws Exception {
        new File(app.getExternalFilesDir(null), keys.getAlbumFolder() + "Trip").mkdirs();
        open();
        // Opening the screen leaves the album spinner at position 0 and writes no album name.
        assertEquals(0, ((Spinner) view(R.id.E6)).getSelectedItemPosition());
        assertEquals("", Utils.getStringPref(app, keys.getAlbumKey()));
    }

    @Test
    public void applyOpensTheChooserForTheAlbumWallpaper() throws Exception {
        Utils.setStringPref(app, keys.getAlbumKey(), "My Album");
        open();
        // The apply button asks the system live-wallpaper chooser for MyWallpaperService.
        click(R.id.r0);
        IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(app, MyWallpaperService.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // A RESULT_OK from the chooser stores auto_change_wallpaper and shows string r.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertTrue(SharePrefUtils.getBoolean("auto_change_wallpaper", false));
        assertEquals(app.getString(R.string.r), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningAutoChangeOffSetsTheCurrentPictureAsStillWallpaper() throws Exception {
        Utils.setStringPref(app, keys.getAlbumKey(), "My Album");
        SharePrefUtils.putBoolean("auto_change_wallpaper", true);
        open();
        // The switch starts checked because auto_change_wallpaper was stored before opening.
        assertTrue(((CompoundButton) view(R.id.O6)).isChecked());
        click(R.id.O6);

        Bitmap still = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // It is not known which album picture was set, so the centre pixel of the system wallpaper
        // only has to match pixel (32, 32) of at least one picture in the album.
        int colour = still.getPixel(still.getWidth() / 2, still.getHeight() / 2);
        boolean fromAlbum = false;
        for (File picture : album.listFiles()) {
            fromAlbum |= BitmapFactory.decodeFile(picture.getPath()).getPixel(32, 32) == colour;
        }
        assertTrue(fromAlbum);
    }

    @Test
    public void reopenedSettingsKeepTheTimer() throws Exception {
        // The timer key stored before opening must come back as a checked U6 and must still be
        // true afterwards.
        SharePrefUtils.putBoolean("auto_change_wallpaper", true);
        Utils.setBooleanPref(app, keys.getTimerKey(), true);
        open();
        assertTrue(((CompoundButton) view(R.id.U6)).isChecked());
        assertTrue(setting(keys.getTimerKey()));
    }
}
