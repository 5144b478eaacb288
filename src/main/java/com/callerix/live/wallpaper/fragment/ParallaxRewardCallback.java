/*
 * Receives rewarded-ad events for a parallax wallpaper. Once an ad loads, it closes the loading
 * dialog if the fragment and activity are still alive. On an earned reward it applies the cached
 * wallpaper through the live-wallpaper picker, or downloads the images if the cache folder is
 * missing, then dismisses the dialog. On a failed ad it falls back to HomeFragment.showInter.
 */
package com.callerix.live.wallpaper.fragment;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.parallax.service.WallPaperService;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.jaltanix.customadstimer.AppDataUtils;

import java.io.File;
import java.io.IOException;

class ParallaxRewardCallback implements AppDataUtils.RewardAdCallback {
        final ParallaxDownloadCallback callback;
        final Dialog dialog;

        ParallaxRewardCallback(ParallaxDownloadCallback callback, Dialog dialog) {
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onAdLoaded() {
            // Checks that the fragment is attached and the activity is neither finishing nor
            // destroyed before touching the dialog, since the ad may load after the screen has
            // closed.
            if (callback.fragment.isAdded() && callback.fragment.hostActivity != null &&
                    !callback.fragment.hostActivity.isFinishing() && !callback.fragment.hostActivity.isDestroyed()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onRewardResult(boolean isEarned) {
            // An unearned reward does nothing further; the dialog was already closed in onAdLoaded
            // if the ad loaded.
            if (isEarned) {
                // Clears the fragment's loading flag before either branch, so a new request can
                // start.
                callback.fragment.isLoading = false;
                File file = new File(callback.fragment.hostActivity.getCacheDir() + "/" + callback.fragment.folderName);
                if (file.exists()) {
                    try {
                        // The current wallpaper is cleared before the picker opens; a failed clear
                        // is swallowed and the picker still opens.
                        WallpaperManager.getInstance(callback.fragment.hostActivity).clear();
                    } catch (IOException e) {
                        e.fillInStackTrace();
                    }
                    Log.e("WallpaperP", "onVolleySuccess: " + System.currentTimeMillis());
                    try {
                        SharePrefUtils.putBoolean(Constants.outOfAppKey, true);
                        // No app-open ad when the user comes back from the picker.
                        AppDataUtils.disableAppOpenAd = true;
                        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                                new ComponentName(callback.fragment.hostActivity, WallPaperService.class));
                        HomeFragment.getWallpaperLauncher(callback.fragment).launch(intent);
                    } catch (ActivityNotFoundException e) {
                        DialogUtils.showStaticWallpaperDialog(
                                callback.fragment.hostActivity,
                                callback.fragment.baseUrl + callback.imageName,
                                false
                        );
                    } catch (Exception e) {
                        Log.d("", "");
                        if (callback.fragment.hostActivity != null) {
                            Toast.makeText(
                                    callback.fragment.hostActivity,
                                    callback.fragment.hostActivity.getResources().getString(R.string.a1),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                } else {
                    // With no cached folder yet, downloads the images for this position instead of
                    // opening the picker.
                    HomeFragment.downloadParallaxImagesFor(callback.fragment, callback.position);
                }
                // Dismisses only while the activity is not finishing, covering both branches
                // above.
                if (!callback.fragment.hostActivity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void onAdFailed() {
            // If the fragment has detached or the activity is closing, no interstitial is shown
            // and the dialog is left alone.
            if (callback.fragment.isAdded() && callback.fragment.hostActivity != null &&
                    !callback.fragment.hostActivity.isFinishing() && !callback.fragment.hostActivity.isDestroyed()) {
                dialog.dismiss();
                callback.fragment.showInter(callback.position, callback.imageName);
            }
        }
    }
