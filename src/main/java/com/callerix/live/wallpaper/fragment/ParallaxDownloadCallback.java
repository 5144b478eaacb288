/*
 * Answers the parallax-download dialog. On confirm it shows a loading dialog and chooses by ad
 * placement: a rewarded ad handled by ParallaxRewardCallback, an interstitial through
 * HomeFragment.showInter, or no ad. With no ad, an existing cache folder for the image leads to
 * the system live-wallpaper picker preset to WallPaperService, and a missing folder starts a
 * download for the list position. Cancelling opens the purchase screen.
 */
package com.callerix.live.wallpaper.fragment;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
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

class ParallaxDownloadCallback implements DialogUtils.DialogCallback {
    final HomeFragment fragment;
    final String imageName;
    final int position;

    ParallaxDownloadCallback(HomeFragment fragment, String imageName, int position) {
        this.fragment = fragment;
        this.imageName = imageName;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // Full-screen and not cancelable, so the user cannot dismiss it; only the branches below
        // or the reward callback close it.
        Dialog loadingDialog = new Dialog(fragment.hostActivity, android.R.style.Theme_Black_NoTitleBar);
        loadingDialog.setContentView(R.layout.X);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The rewarded placement wins over the interstitial; only when neither is enabled is the
        // wallpaper applied directly.
        if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_PARALLAX_WALLPAPER_DOWNLOAD)) {
            AdsManager.showRewardAd(
                    fragment.hostActivity,
                    SetAdData.SHOW_REWARD_PARALLAX_WALLPAPER_DOWNLOAD,
                    new ParallaxRewardCallback(this, loadingDialog)
            );
        } else if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_PARALLAX_WALLPAPER_CLICK)) {
            loadingDialog.dismiss();
            fragment.showInter(position, imageName);
        } else {
            loadingDialog.dismiss();
            fragment.isLoading = false;
            // Builds the path as cache dir + "/" + folderName; for example, cache dir /c and
            // folder p give /c/p.
            File file = new File(fragment.hostActivity.getCacheDir() + "/" + fragment.folderName);
            try {
                // Here the wallpaper is cleared only when the folder exists, so it is kept
                // when a download follows.
                if (file.exists()) {
                    WallpaperManager.getInstance(fragment.hostActivity).clear();
                }
            } catch (IOException e) {
                e.fillInStackTrace();
            }
            if (file.exists()) {
                // Closes the fragment's own loading dialog only while the activity is alive, since
                // dismissing against a finishing or destroyed activity can throw.
                if (fragment.loadingDialog != null &&
                        !fragment.hostActivity.isFinishing() &&
                        !fragment.hostActivity.isDestroyed()) {
                    fragment.loadingDialog.dismiss();
                }
                try {
                    SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                    // No app-open ad when the user comes back from the picker.
                    AppDataUtils.disableAppOpenAd = true;

                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra(
                            "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                            new ComponentName(fragment.hostActivity, WallPaperService.class)
                    );
                    // Opens the picker through the fragment's activity-result launcher, which
                    // receives the result when the user returns.
                    HomeFragment.getWallpaperLauncher(fragment).launch(intent);
                } catch (ActivityNotFoundException e) {
                    DialogUtils.showStaticWallpaperDialog(
                            fragment.hostActivity,
                            fragment.baseUrl + imageName,
                            false
                    );
                } catch (Exception e) {
                    LogUtils.log("noSet", String.valueOf(e));
                    if (fragment.hostActivity != null) {
                        Toast.makeText(
                                fragment.hostActivity,
                                fragment.hostActivity.getResources().getString(R.string.a1),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            } else {
                // With no cached folder yet, downloads the images for this position instead of
                // opening the picker.
                HomeFragment.downloadParallaxImagesFor(fragment, position);
            }
        }
    }

    @Override
    public void onCancel() {
        Constants.startPurchaseActivity(fragment.hostActivity, null);
    }
}
