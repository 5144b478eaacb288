/*
 * Receives rewarded-ad events for the more-photos flow. It dismisses the loading dialog once an ad
 * loads or fails. It adds the photos only when the reward is earned, and on failure it switches to
 * an interstitial handled by MorePhotosInterCallback.
 */
package com.callerix.live.wallpaper.fragment;

import android.app.Dialog;

import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.jaltanix.customadstimer.AppDataUtils;

class MorePhotosRewardCallback implements AppDataUtils.RewardAdCallback {final MorePhotosDialogCallback dialogCallback;private final Dialog loadingDialog;MorePhotosRewardCallback(MorePhotosDialogCallback dialogCallback, final Dialog loadingDialog) {
            this.dialogCallback = dialogCallback;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onAdLoaded() {
            // Dismissing on load lets the ad appear over the screen instead of behind the loading
            // dialog.
            this.loadingDialog.dismiss();
        }

        @Override
        public void onRewardResult(boolean isEarned) {
            // An unearned reward adds nothing; the dialog was already closed in onAdLoaded.
            if (isEarned) {
                this.dialogCallback.fragment.updateAlbum(this.dialogCallback.photos, this.dialogCallback.albumName);
            }
        }

        @Override
        public void onAdFailed() {
            // Dismisses before showing the interstitial, whose completion adds the photos
            // regardless of any reward.
            this.loadingDialog.dismiss();
            AdsManager.showInterstitialAd(
                    this.dialogCallback.fragment.requireActivity(),
                    SetAdData.SHOW_INTER_ADD_MORE_PHOTOS,
                    new MorePhotosInterCallback(this)
            );
        }
    }
