/*
 * Handles the two buttons of a confirm dialog for a parallax wallpaper chosen in
 * SeeAllParallaxActivity. On confirm it shows a full-screen loading dialog. Depending on which ad
 * placements AppDataUtils reports as enabled, it then runs a reward ad, hands off to the
 * activity's interstitial flow, or applies the wallpaper directly. Applying means clearing the
 * current wallpaper and launching the system live wallpaper picker for WallPaperService when the
 * cached file exists, or starting a download for the given position and file name when it does
 * not. On cancel it opens the purchase screen.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.parallax.service.WallPaperService;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.jaltanix.customadstimer.AppDataUtils;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Holds the activity, file name and list position from construction so the callbacks below can
 * still act on them after the dialog has closed.
 */
class SeeAllParallaxActivityClosure6 implements DialogUtils.DialogCallback {
    final String fileName;
    final int position;
    final SeeAllParallaxActivity parallaxActivity;


    @Override
    public void onConfirm() {
        // The dialog is not cancelable, so the user cannot close it with back while the ad
        // decision is pending; each branch below dismisses it itself.
        Dialog loadingDialog = new Dialog(parallaxActivity, android.R.style.Theme_Black_NoTitleBar);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        boolean show_reward_parallax_wallpaper_download = AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_PARALLAX_WALLPAPER_DOWNLOAD);
        if (show_reward_parallax_wallpaper_download) {
            // The reward callback can end in three ways, and each of them dismisses the loading
            // dialog on its own.
            AdsManager.showRewardAd(parallaxActivity, SetAdData.SHOW_REWARD_PARALLAX_WALLPAPER_DOWNLOAD, new AppDataUtils.RewardAdCallback() {
                @Override
                public void onRewardResult(boolean earned) {
                    // When the reward is not earned, nothing is applied and only the loading
                    // dialog is dismissed below.
                    if (earned) {
                        parallaxActivity.applying = false;
                        // Whether this cached file exists decides between applying now and
                        // downloading first; the name comes from the activity's cachedFileName,
                        // not from fileName.
                        File file = new File(parallaxActivity.getCacheDir() + "/" + parallaxActivity.cachedFileName);
                        if (file.exists()) {
                            try {
                                // The current wallpaper is cleared first; an IOException here is
                                // swallowed, so the picker is still launched.
                                WallpaperManager.getInstance(parallaxActivity).clear();
                            } catch (IOException e) {
                                e.fillInStackTrace();
                            }
                            try {
                                // The preference flag and disableAppOpenAd are set before
                                // launching, so they are already in place when the system picker
                                // takes the user out of the app.
                                SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                                AppDataUtils.disableAppOpenAd = true;
                                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                                // The extra preselects WallPaperService in the live wallpaper
                                // picker; the result comes back through the activity's apply
                                // launcher.
                                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(parallaxActivity, WallPaperService.class));
                                SeeAllParallaxActivity.getApplyLauncher(parallaxActivity).launch(intent);
                            } catch (ActivityNotFoundException e) {
                                // No activity handles the live wallpaper action on this device, so
                                // the static wallpaper dialog is shown for baseUrl plus fileName
                                // instead.
                                DialogUtils.showStaticWallpaperDialog(parallaxActivity, parallaxActivity.baseUrl + fileName, false);
                            } catch (Exception e) {
                                Log.d("", "");
                                Toast.makeText(parallaxActivity, parallaxActivity.getResources().getString(R.string.set_wallpaper_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The cache file is missing, so a download for this position and name
                            // starts instead of applying.
                            SeeAllParallaxActivity.callStartDownload(parallaxActivity, position, fileName);
                        }
                    }
                    // Dismissing the dialog of a destroyed or finishing activity can throw, hence
                    // the check.
                    if (!parallaxActivity.isDestroyed() && !parallaxActivity.isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdFailed() {
                    if (!parallaxActivity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()
                            && !parallaxActivity.isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                    // fall back to the interstitial flow
                    parallaxActivity.showInter(position, fileName);
                }

                @Override
                public void onAdLoaded() {
                    if (!parallaxActivity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()
                            && !parallaxActivity.isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            boolean show_inter_parallax_wallpaper_click = AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_PARALLAX_WALLPAPER_CLICK);
            // Without a reward ad there is nothing to wait for, so the loading dialog is closed at
            // once.
            loadingDialog.dismiss();
            if (show_inter_parallax_wallpaper_click) {
                parallaxActivity.showInter(position, fileName);
            } else {
                // Neither ad placement is enabled, so the wallpaper is applied directly in the
                // same steps as the rewarded path.
                Toast.makeText(parallaxActivity, parallaxActivity.getString(R.string.applying_wallpaper), Toast.LENGTH_SHORT).show();
                parallaxActivity.applying = false;
                File file = new File(parallaxActivity.getCacheDir() + "/" + parallaxActivity.cachedFileName);
                try {
                    if (file.exists()) {
                        // The current wallpaper is cleared only when the cached file exists, so a
                        // pending download leaves it in place.
                        WallpaperManager.getInstance(parallaxActivity).clear();
                    }
                } catch (IOException e) {
                    e.fillInStackTrace();
                }
                if (file.exists()) {
                    if (!parallaxActivity.isDestroyed() && !parallaxActivity.isFinishing()) {
                        // applyDialog is dismissed only in this path; the rewarded path leaves it
                        // as it is.
                        parallaxActivity.applyDialog.dismiss();
                    }
                    try {
                        SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                        AppDataUtils.disableAppOpenAd = true;
                        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(parallaxActivity, WallPaperService.class));
                        SeeAllParallaxActivity.getApplyLauncher(parallaxActivity).launch(intent);
                    } catch (ActivityNotFoundException e) {
                        DialogUtils.showStaticWallpaperDialog(parallaxActivity, parallaxActivity.baseUrl + fileName, false);
                    } catch (Exception e) {
                        // Unlike the rewarded path, this one logs the exception under the noSet
                        // tag before showing the error toast.
                        LogUtils.log("noSet", "" + e);
                        Toast.makeText(parallaxActivity, parallaxActivity.getResources().getString(R.string.set_wallpaper_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    SeeAllParallaxActivity.callStartDownload(parallaxActivity, position, fileName);
                }
            }
        }
    }

    @Override
    public void onCancel() {
        Constants.startPurchaseActivity(parallaxActivity, null);
    }

    SeeAllParallaxActivityClosure6(SeeAllParallaxActivity parallaxActivity2, String str, int i) {
        this.parallaxActivity = parallaxActivity2;
        this.fileName = str;
        this.position = i;
    }
}
