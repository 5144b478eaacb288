/*
 * Tests the screen that lists live wallpapers in full. Opened from Home's see-all link, its list
 * has an ad slot at position 0 ahead of the wallpapers. A tap on a free item starts the preview
 * with that item's video, image and premium flag. A premium item shows a dialog offering purchase
 * or an ad; with rate-to-unlock settings it instead asks for a five-star rating and a return from
 * the store. Premium users get no ad slot and no gate. The static helpers here are reused by the
 * parallax tests.
 */
package com.callerix.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.callerix.live.wallpaper.AppHost;
import com.callerix.live.wallpaper.AppTestRunner;
import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltanix.customadstimer.AppDataUtils;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SeeAllLiveWallpaperActivityTest {
    /**
     * One premium wallpaper. With the ad slot first it sits at list position 1 for other users,
     * and at position 0 for premium users.
     */
    private static final String PREMIUM_ONLY = "[{\"image\":\"/storage/blue.png\",\"video\":\"/storage/live_blue.mp4\",\"premium\":1}]";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        AppHost.server();
    }

    /** The ad settings that the splash of an earlier start fetched and stored. */
    static void storedAdSettings() throws InterruptedException {
        // Calls the ad library's remote-config fetch with callbacks that do nothing, then idles.
        // The tests use only what it stores, such as show_key_of_ads, which switchOff edits.
        AppDataUtils.fetchRemoteConfigExtraKeys(RuntimeEnvironment.getApplication(), new AppDataUtils.RemoteConfigCallbackExtraKeys() {
            @Override
            public void onSuccess(FirebaseRemoteConfig config) {
            }

            @Override
            public void onFailed(String error) {
            }
        });
        AppHost.idle();
    }

    /** Switches the ad placement off in the stored remote settings. */
    static void switchOff(String placement) throws Exception {
        // Parses the stored placements as a JSON array and sets show_ad to false on each entry
        // whose placement_name matches, then writes the whole array back.
        JSONArray placements = new JSONArray(SharePrefUtils.getString("show_key_of_ads", ""));
        for (int i = 0; i < placements.length(); i++) {
            if (placements.getJSONObject(i).getString("placement_name").equals(placement)) {
                placements.getJSONObject(i).put("show_ad", false);
            }
        }
        SharePrefUtils.putString("show_key_of_ads", placements.toString());
    }

    /** Remote settings that ask for a rating instead of an ad, and a store app on the device. */
    static void rateToUnlock() throws Exception {
        SharePrefUtils.putBoolean("show_rate_dialog_first_time", true);
        switchOff("App_Open_Splash");
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), store);
    }

    /** Gives five stars in the rate dialog, then comes back from the store page it opens. */
    static void rateFiveStarsAndReturnFromStore(Activity activity) {
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.w3).performClick();
        rate.findViewById(R.id.R).performClick();
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
    }

    static View item(RecyclerView list, int position) throws InterruptedException {
        // Scrolls first so the holder is laid out and bound. findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, and itemView would then throw.
        list.scrollToPosition(position);
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String nextScreen() {
        // Pops the next recorded activity start, or returns null when none is left. Each call
        // consumes one start.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private SeeAllLiveWallpaperActivity open(String list) throws InterruptedException {
        // Stores the ad settings, then builds and sets up the screen directly with the given JSON
        // list, without going through Home.
        storedAdSettings();
        Intent intent = new Intent(app, SeeAllLiveWallpaperActivity.class).putExtra("liveWallpaperList", list);
        return Robolectric.buildActivity(SeeAllLiveWallpaperActivity.class, intent).setup().get();
    }

    @Test
    public void homeSeeAllListsLiveWallpapersWithAdSlotAndOpensPreview() throws Exception {
        // Both flags mark language selection and onboarding as done, so launch ends on Home.
        SharePrefUtils.putBoolean("set_language", true);
        SharePrefUtils.putBoolean("show_on_boarding_screen", true);
        Activity home = AppHost.launch();
        item(home.findViewById(R.id.I5), 2).findViewById(R.id.ll_see_all).performClick();
        SeeAllLiveWallpaperActivity seeAll = (SeeAllLiveWallpaperActivity) AppHost.settle(home);

        RecyclerView list = seeAll.binding.recyclerView;
        // Four entries: the ad slot at 0 and three wallpapers. By their premium badge, the item at
        // 1 is free and the one at 3 is premium.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.iv_premium).getVisibility());
        assertEquals(View.VISIBLE, item(list, 3).findViewById(R.id.iv_premium).getVisibility());

        item(list, 1).performClick();
        AppHost.idle();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveWallPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets item 1's video and image paths and premium 0. The -1 default makes a
        // missing premium extra fail the assert.
        assertEquals("/storage/live_blue.mp4", preview.getStringExtra("video"));
        assertEquals("/storage/red.png", preview.getStringExtra("image"));
        assertEquals(0, preview.getIntExtra("premium", -1));
    }

    @Test
    public void premiumWallpaperOffersPremiumOrAdThenPreview() throws Exception {
        SeeAllLiveWallpaperActivity seeAll = open(PREMIUM_ONLY);
        RecyclerView list = seeAll.binding.recyclerView;

        item(list, 1).performClick();
        // The first pass takes one choice of the premium dialog and expects the purchase screen.
        // The second pass taps the item again for a new dialog, takes the other choice and expects
        // the preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.G).performClick();
        AppHost.idle();
        assertEquals(InAppPurchaseActivity.class.getName(), nextScreen());

        item(list, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.H).performClick();
        AppHost.idle();
        assertEquals(LiveWallPreviewActivity.class.getName(), nextScreen());
    }

    @Test
    public void premiumWallpaperWithTheRewardAdSwitchedOffOpensThePreviewAfterAnInterstitial() throws Exception {
        SeeAllLiveWallpaperActivity seeAll = open(PREMIUM_ONLY);
        // The reward placement is switched off after the screen opens and before the tap. Choosing
        // the ad must still close the dialog and start the preview.
        switchOff(SetAdData.SHOW_REWARD_SET_LIVE_WALLPAPER);
        item(seeAll.binding.recyclerView, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.H).performClick();
        AppHost.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LiveWallPreviewActivity.class.getName(), nextScreen());
    }

    @Test
    public void aPremiumOfferLeftOnATurnedScreenDoesNotHoldBackTheNextOne() throws Exception {
        storedAdSettings();
        // Keeps the controller rather than the activity, because recreate needs it to destroy and
        // rebuild the screen as a configuration change does.
        ActivityController<SeeAllLiveWallpaperActivity> screen = Robolectric.buildActivity(SeeAllLiveWallpaperActivity.class,
                new Intent(app, SeeAllLiveWallpaperActivity.class).putExtra("liveWallpaperList", PREMIUM_ONLY)).setup();
        item(screen.get().binding.recyclerView, 1).performClick();
        Dialog left = ShadowDialog.getLatestDialog();

        screen.recreate();
        item(screen.get().binding.recyclerView, 1).performClick();
        // After recreation, the tap must show a new dialog, not leave the one from the destroyed
        // screen as the latest.
        assertNotSame(left, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateToUnlockGoesThroughTheStoreToThePreview() throws Exception {
        SeeAllLiveWallpaperActivity seeAll = open(PREMIUM_ONLY);
        rateToUnlock();
        item(seeAll.binding.recyclerView, 1).performClick();
        rateFiveStarsAndReturnFromStore(seeAll);
        assertEquals(LiveWallPreviewActivity.class.getName(), nextScreen());
    }

    @Test
    public void premiumUserOpensPremiumWallpaperWithoutAdSlotOrGate() throws Exception {
        // Premium status is set before open, so the list is built without the ad slot. The single
        // wallpaper sits at 0 with no badge.
        AppDataUtils.setPremiumUser(true);
        SeeAllLiveWallpaperActivity seeAll = open(PREMIUM_ONLY);
        RecyclerView list = seeAll.binding.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.iv_premium).getVisibility());

        item(list, 0).performClick();
        AppHost.idle();
        assertEquals(LiveWallPreviewActivity.class.getName(), nextScreen());
        // Exactly one activity starts: nothing follows the preview.
        assertNull(nextScreen());
    }
}
