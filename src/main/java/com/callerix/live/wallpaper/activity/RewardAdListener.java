/*
 * Follows a rewarded ad for adding photos: loading or failing dismisses the wait dialog, a granted
 * reward opens the photo picker, and a failed ad falls back to the interstitial placement.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Dialog;

import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.jaltanix.customadstimer.AppDataUtils;

class RewardAdListener implements AppDataUtils.RewardAdCallback {
    final Dialog dialog;
    final AutoWallChangeActivityListPhotoAdapterClosure5 parent;

    RewardAdListener(AutoWallChangeActivityListPhotoAdapterClosure5 addPhotosCallback, Dialog dialog) {
        this.parent = addPhotosCallback;
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded() {
        dialog.dismiss();

    }

    @Override
    public void onRewardResult(boolean rewarded) {
        // Without a reward the picker stays closed and nothing else happens.
        if (rewarded) {
            parent.adapter.openPickImageForUpdate(parent.photos, parent.adapter.albumName);

        }
    }

    @Override
    public void onAdFailed() {
        dialog.dismiss();

        AdsManager.showInterstitialAd(parent.adapter.activity, SetAdData.SHOW_INTER_ADD_MORE_PHOTOS, new RewardInterstitialCallback(this));

    }
}
