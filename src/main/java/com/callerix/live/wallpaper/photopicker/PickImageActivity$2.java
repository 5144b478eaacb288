/*
 * Responds to the two buttons of a dialog offering more photos. Confirming shows a full-screen
 * loading dialog and takes the first route that is available: a rewarded ad whose result
 * PickImageActivity$2$1 handles, an interstitial whose callback hands the images to
 * PickImageActivity.proceedWithImages, or, with both placements off, a toast and an immediate
 * hand-over. Cancelling opens the purchase screen.
 */
package com.callerix.live.wallpaper.photopicker;

import android.app.Dialog;
import android.widget.Toast;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;

class PickImageActivity$2 implements DialogUtils.DialogCallback {
    final PickImageActivity activity;
    final ArrayList images;

    private void finishWithImages(ArrayList arrayList) {
        PickImageActivity.proceedWithImages(activity, arrayList);
    }

    PickImageActivity$2(PickImageActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onConfirm() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.X);
        // Not cancelable, so only code closes it: the $2$1 callbacks on the reward route, or the
        // dismiss below on the other routes.
        dialog.setCancelable(false);
        dialog.show();
        if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_ADD_MORE_PHOTOS)) {
            AdsManager.showRewardAd(activity, SetAdData.SHOW_REWARD_ADD_MORE_PHOTOS, new PickImageActivity$2$1(this, dialog));
        } else {
            // Read before the dialog is dismissed; on both remaining routes the loading dialog
            // closes before anything else happens.
            boolean showInterstitial = AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_ADD_MORE_PHOTOS);
            dialog.dismiss();
            if (showInterstitial) {
                AdsManager.showInterstitialAd(activity, SetAdData.SHOW_INTER_ADD_MORE_PHOTOS,
                        () -> finishWithImages(images));
            } else {
                Toast.makeText(activity, activity.getString(R.string.A1), Toast.LENGTH_SHORT).show();
                PickImageActivity.proceedWithImages(activity, images);
            }
        }
    }

    @Override
    public void onCancel() {
        Constants.startPurchaseActivity(activity, null);
    }
}
