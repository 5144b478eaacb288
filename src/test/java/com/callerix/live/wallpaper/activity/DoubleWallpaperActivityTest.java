/*
 * Checks the double-wallpaper screen reached from Home's shortcut. Its card slider lists pairs of
 * images, with an ad slot for users who are not premium, and the button P7 sets one image of the
 * current pair on the lock screen and the other on the home screen. Native graphics mode lets
 * pixel colours be read back from the WallpaperManager shadow. openFromHome prepares a returning
 * user and waits for the list request. centre samples the middle pixel of each set wallpaper for
 * comparison with the expected colours.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.model.DoubleWallpaperModel;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.jaltanix.customadstimer.AppDataUtils;
import com.github.islamkhsh.CardSliderViewPager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleWallpaperActivityTest {
    /**
     * ARGB colours expected at the centre of the set images, compared with the single pixel that
     * centre reads.
     */
    static final int YELLOW = 0xffe6c828, BLUE = 0xff2850c8, PURPLE = 0xff823caa;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }



    /**
     * Reads the centre pixel of the bitmap set for flag, FLAG_SYSTEM or FLAG_LOCK. It returns 0
     * while none is set, which the waits treat as not yet done; each expected colour has full
     * alpha and so is never 0.
     */
    static int centre(int flag) {
        Bitmap set = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(flag);
        return set == null ? 0 : set.getPixel(set.getWidth() / 2, set.getHeight() / 2);
    }

    /** A returning user starts the app (a paid one if premium) and taps Home's double-wallpaper shortcut. */
    static DoubleWallpaperActivity openFromHome(boolean premium) throws Exception {
        // Marking language and onboarding as done makes launch land on Home instead of the
        // first-run screens.
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = AppHost.launch();
        AppDataUtils.setPremiumUser(premium); // tests alone may make a user premium
        home.findViewById(R.id.z8).performClick();
        DoubleWallpaperActivity activity = (DoubleWallpaperActivity) AppHost.settle(home);
        // A free user gets four items (three pairs plus the ad slot) and a premium one three, so
        // the size shows when the list has loaded.
        AppHost.waitFor(() -> activity.displayItems.size() == (premium ? 3 : 4)); // the request runs on real threads
        return activity;
    }

    @Test
    public void homeShortcutListsPairsWithAnAdSlotAndSetsLockAndHomeImages() throws Exception {
        DoubleWallpaperActivity activity = openFromHome(false);
        RecyclerView.Adapter<?> cards = ((CardSliderViewPager) activity.findViewById(R.id.M5)).getAdapter();
        assertEquals(4, cards.getItemCount()); // three pairs, an ad slot before the third
        // Index 2 has view type 2, the ad slot's type, which pushes the third pair to index 3.
        assertEquals(2, cards.getItemViewType(2));

        activity.findViewById(R.id.P7).performClick(); // the first pair: yellow lock screen, blue home screen
        // The images are set off the main thread, so the test polls until a home-screen bitmap
        // appears before reading both.
        AppHost.waitFor(() -> centre(WallpaperManager.FLAG_SYSTEM) != 0);
        assertEquals(YELLOW, centre(WallpaperManager.FLAG_LOCK));
        assertEquals(BLUE, centre(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void premiumPairAfterTheAdSlotIsGatedThenSetsItsOwnImages() throws Exception {
        DoubleWallpaperActivity activity = openFromHome(false);
        ((CardSliderViewPager) activity.findViewById(R.id.M5)).setCurrentItem(3, false);
        AppHost.idle();
        assertEquals(1, (int) ((DoubleWallpaperModel) activity.displayItems.get(3)).getPremium());

        activity.findViewById(R.id.P7).performClick();
        AppHost.idle();
        // Right after the tap, with no ad watched, the lock bitmap is still unset because the pair
        // is gated behind the dialog.
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_LOCK));
        ShadowDialog.getLatestDialog().findViewById(R.id.Y3).performClick(); // watch an ad: none loads here
        AppHost.waitFor(() -> centre(WallpaperManager.FLAG_SYSTEM) != 0);
        // Even though no ad loads, the dialog's button goes on to set the pair: blue on the lock
        // screen, purple on the home screen.
        assertEquals(BLUE, centre(WallpaperManager.FLAG_LOCK));
        assertEquals(PURPLE, centre(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aPremiumUserGetsNoAdSlotAndSetsAPremiumPairAtOnce() throws Exception {
        // A premium user's list has no ad slot, so the same third pair sits at index 2, and P7
        // sets it with no dialog.
        DoubleWallpaperActivity activity = openFromHome(true);
        ((CardSliderViewPager) activity.findViewById(R.id.M5)).setCurrentItem(2, false);
        AppHost.idle();
        activity.findViewById(R.id.P7).performClick();
        AppHost.waitFor(() -> centre(WallpaperManager.FLAG_SYSTEM) != 0);
        assertEquals(BLUE, centre(WallpaperManager.FLAG_LOCK));
        assertEquals(PURPLE, centre(WallpaperManager.FLAG_SYSTEM));
    }
}
