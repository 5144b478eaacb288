/*
 * Central store of preference keys, intent extra names, action strings and package names, plus
 * static helpers that choose which screen to open. The fields are public, non-final statics, so
 * any code can read or reassign them; the getters on the shared instance return those same static
 * values. showPremiumScreen uses premium status and saved counters to open HomeActivity or a
 * purchase screen, then finishes the caller; startPurchaseActivity picks which purchase screen
 * from the ad and weekly-plan flags.
 */
package com.callerix.live.wallpaper.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.callerix.live.wallpaper.activity.AfterPurchaseActivity;
import com.callerix.live.wallpaper.activity.HomeActivity;
import com.callerix.live.wallpaper.activity.InAppPurchaseActivity;
import com.callerix.live.wallpaper.activity.InAppWeeklyActivity;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constants {
    public static String languageNameKey = "language_name";
    public static String languageIndexKey = "Key_language_index";
    /**
     * Starts and ends with a slash, so it can be appended directly to a base directory path.
     */
    public static String albumFolder = "/.album/";

    // preference keys
    public static String activeKey = "pref_Active";
    public static String albumKey  = "pref_album";

    public static String appSettingPrefsName = "appSetting";
    public static String cropImageKey = "pref_crop_img";
    public static String firstLaunchKey = "pref_first_lunch";
    public static String randomKey = "pref_random";
    public static String screenKey = "pref_screen";
    public static String shakeKey = "pref_shake";
    public static String vibrateKey = "pref_vibrate";
    public static String doubleTapKey = "pref_double_tap";
    public static String darkenLiveWallpaperKey = "pref_darken_live_wallpaper";
    public static String darkenIntensityKey = "pref_darken_intensity_in_wallpaper";
    public static String blurLiveWallpaperKey = "pref_blur_live_wallpaper";
    public static String blurSeekbarKey = "pref_blur_seekbar";
    public static String timerKey = "pref_timer";
    public static String timerValueKey = "pref_timer_value";
    public static String timerValueTypeKey = "pref_timer_value_type";

    public static String categoryUrlKey = "category_url";
    public static String searchLinkKey = "search_link";
    public static String imageApiKey = "image_api";
    public static String versionKey = "version";
    public static String updateMsgKey = "update_msg";
    public static String redirectLinkKey = "redirect_link";
    public static String googleKey = "google_key";
    public static String fireCountFlagKey = "fire_count_flag";
    public static String countFlagKey = "count_flag";
    public static String serviceStartKey = "is_service_start";
    public static String outOfAppKey = "out_off_app";
    public static String imageUriKey = "imageUri";
    public static String trendingDataKey = "trending_data";
    public static String favClickCountKey = "fav_simple_wallpaper_click_count";
    /**
     * Copied from the key fields when the class loads; reassigning albumKey later, for example,
     * does not change its entry here.
     */
    public static String[] preservedPrefKeys = new String[]{
            albumKey,
            shakeKey,
            darkenLiveWallpaperKey,
            darkenIntensityKey,
            blurLiveWallpaperKey
    };
    /**
     * Fixed-size list backed by the array: set writes through to it, while add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> preservedPrefKeyList = Arrays.asList(preservedPrefKeys);

    public static String appDomainKey = "app_domain";
    public static String hurryUpKey = "hurry_up";
    /**
     * Same value as Const.changeWindowManagerAction, while demoLiveWallpaperAction below differs
     * from Const's.
     */
    public static String changeWindowManagerAction = "actionChangeWindowManager";
    public static String demoLiveWallpaperAction = "action_Demo_livewallpaper";
    public static String subscriptionKey = "sunscription_4";
    public static String timerStartedKey = "is_timer_start";
    public static String offerPrice1Key = "key_offer_price_1";
    public static String offerPrice2Key = "key_offer_price_2";
    public static String basePriceIdKey = "key_base_price_id";
    public static String soundEnabledKey = "key_is_enable_sound";
    public static String fromSplashKey = "from_splash";
    public static String fromSplashDirectKey = "from_splash_direct";

    public static String eventShowKey = "is_event_show";
    public static String autoStartDialogKey = "KEY_IS_AUTO_START_DIALOG";
    public static String fromBoardKey = "from_Board";
    public static String themeChangeKey = "theme_change";

    /**
     * Package name strings for two system apps.
     */
    public static String miuiSecurityCenterPackage = "com.miui.securitycenter";
    public static String transsionPhoneMasterPackage = "com.transsion.phonemaster";
    public static boolean sessionFlag = false;

    /**
     * Shared, untyped list that any code can change; its contents last as long as the process.
     */
    public static ArrayList pendingItems = new ArrayList();
    public static boolean isLoading = false;
    public static boolean isHomeResumed = false;

    // intent extras
    public static String WALLPAPER_URL = "wallpaper_url";
    public static String FROM_NOTIFICATION = "from_notification";
    public static String IS_FROM_HOME = "from_home";
    public static String IS_FROM_PURCHASE = "from_purchase";

    // preference keys
    public static String REWARD_CLAIMED = "reward_claimed";
    public static String PREMIUM_DIALOG_SHOWN = "premium_dialog_shown";
    public static String SPECIAL_CATEGORY_LIST = "special_category_list";
    public static String SET_WALLPAPER_COUNT = "set_wallpaper_count";

    /**
     * Created eagerly and returned by getInstance.
     */
    private static Constants constants = new Constants();

    public static Constants getInstance() {
        return constants;
    }

    public String getAlbumFolder() {
        return albumFolder;
    }

    public String getActiveKey() {
        return activeKey;
    }

    public String getAlbumKey() {
        return albumKey;
    }

    public String getAppSettingPrefsName() {
        return appSettingPrefsName;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public String getScreenKey() {
        return screenKey;
    }

    public String getShakeKey() {
        return shakeKey;
    }

    public String getTimerValueKey() {
        return timerValueKey;
    }

    public String getTimerKey() {
        return timerKey;
    }

    public String getBlurLiveWallpaperKey() {
        return blurLiveWallpaperKey;
    }

    public String getDarkenLiveWallpaperKey() {
        return darkenLiveWallpaperKey;
    }

    public String getDoubleTapKey() {
        return doubleTapKey;
    }

    public String getFirstLaunchKey() {
        return firstLaunchKey;
    }

    public String getVibrateKey() {
        return vibrateKey;
    }

    /**
     * Branches are tried in order. The first applies once: for a non-premium user with
     * not_show_premium_screen_first_time set, it records IS_PREMIUM_SCREEN_SHOW and opens
     * HomeActivity. The second counts purchase-screen shows against PremiumCount: with
     * PremiumCount 3, the next three calls that reach it move the counter 0→1→2→3 and open the
     * purchase screen, and later calls fall to the else branch. The caller is finished in every
     * case.
     */
    public static void showPremiumScreen(Activity activity) {
        if (!AppDataUtils.isPremiumUser() && SharePrefUtils.getBoolean("not_show_premium_screen_first_time", false)
                && !SharePrefUtils.getBoolean("IS_PREMIUM_SCREEN_SHOW", false)) {
            SharePrefUtils.putBoolean("IS_PREMIUM_SCREEN_SHOW", true);
            Intent intent;
            intent = new Intent(activity, HomeActivity.class);
            intent.putExtra(Constants.fromSplashKey, true);
            activity.startActivity(intent);
        } else if (!AppDataUtils.isPremiumUser() && SharePrefUtils.getInt("PremiumCount", 0) > 0 &&
                SharePrefUtils.getInt("count_show_premium_screen", 0) <
                        SharePrefUtils.getInt("PremiumCount", 0)) {

            // The counter is saved before the launch, so a show counts even if the purchase screen
            // never opens.
            SharePrefUtils.putInt("count_show_premium_screen",
                    SharePrefUtils.getInt("count_show_premium_screen", 0) + 1);
            Bundle bundle = new Bundle();
            // Passed on as extras through startPurchaseActivity.
            bundle.putBoolean(fromSplashKey, true);
            bundle.putBoolean(fromBoardKey, true);
            Constants.startPurchaseActivity(activity, bundle);
        } else {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra(Constants.fromSplashKey, true);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * With ads disabled, show_weekly_plan_premium_screen picks the weekly or the standard purchase
     * screen; with ads enabled, AfterPurchaseActivity opens instead. A null bundle adds no extras,
     * and the caller is not finished.
     */
    public static void startPurchaseActivity(Activity activity, Bundle bundle) {
        Intent intent;
        if (!AdsManager.isAdsEnabled()) {
            if (SharePrefUtils.getBoolean("show_weekly_plan_premium_screen", false)) {
                intent = new Intent(activity, InAppWeeklyActivity.class);
            } else {
                intent = new Intent(activity, InAppPurchaseActivity.class);
            }
        } else {
            intent = new Intent(activity, AfterPurchaseActivity.class);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Checks only; it never requests the permission.
     */
    public static boolean hasPhoneStatePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when the app is unrated, the user is not premium, show_rate_dialog_first_time is
     * set and app-open ads cannot be shown; any one failing gives false.
     */
    public static boolean shouldShowRateDialog() {
        boolean canShowAppOpenAds = AppDataUtils.canShowAppOpenAds();
        boolean isAppRated = SharePrefUtils.getBoolean("rate_app", false);
        boolean isPurchased = AppDataUtils.isPremiumUser();
        boolean isShowFirstTime = SharePrefUtils.getBoolean("show_rate_dialog_first_time", false);

        return !isAppRated && !isPurchased && isShowFirstTime && !canShowAppOpenAds;
    }

    public static class ACTION {
    }
}
