/*
 * Handles the outcome of a rewarded ad shown from PickImageActivity$2 by closing its blocking
 * loading dialog and, when the reward is earned, passing the pending images to
 * PickImageActivity.proceedWithImages. A reward hands the images over at once. A failed reward ad
 * falls back to an interstitial and hands them over once that ad's callback runs. No reward leaves
 * them unhandled.
 */
package com.callerix.live.wallpaper.photopicker;

import android.app.Dialog;

import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;

class PickImageActivity$2$1 implements AppDataUtils.RewardAdCallback {
    /**
     * Source of the activity and of the image list that the reward unlocks.
     */
    final PickImageActivity$2 parent;
    final Dialog dialog;

    private void finishWithImages(ArrayList arrayList) {
        PickImageActivity.proceedWithImages(parent.activity, arrayList);
    }

    PickImageActivity$2$1(PickImageActivity$2 parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // dialog may already be detached
        }
    }

    @Override
    public void onRewardResult(boolean rewarded) {
        if (rewarded) {
            PickImageActivity.proceedWithImages(parent.activity, parent.images);
        }

        if (!parent.activity.isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // dialog may already be detached
            }
        }
    }

    @Override
    public void onAdFailed() {
        // The whole block is skipped when the activity is finishing, so in that case the dialog is
        // not dismissed and the images are not handed over.
        if (!parent.activity.isFinishing()) {
            try {
                dialog.dismiss();
                ArrayList images = parent.images;
                AdsManager.showInterstitialAd(parent.activity, SetAdData.SHOW_INTER_ADD_MORE_PHOTOS,
                        () -> finishWithImages(images));
            } catch (Exception e) {
                // dialog may already be detached
            }
        }
    }
}
