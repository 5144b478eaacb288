/*
 * Answers the more-photos dialog. Confirming shows a non-cancelable, full-screen loading dialog
 * and requests a rewarded ad. MorePhotosRewardCallback later dismisses that dialog and, when the
 * reward is earned, adds the photos. Cancelling opens the purchase screen. The fragment, photos
 * and albumName fields are read later by the reward and interstitial callbacks.
 */
package com.callerix.live.wallpaper.fragment;

import android.app.Dialog;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.DialogUtils;

import java.util.ArrayList;

class MorePhotosDialogCallback implements DialogUtils.DialogCallback {
        final AlbumWallFragment fragment;
        final ArrayList photos;
        final String albumName;

        MorePhotosDialogCallback(AlbumWallFragment fragment, ArrayList photos, String albumName) {
            this.fragment = fragment;
            this.photos = photos;
            this.albumName = albumName;
        }

        @Override
        public void onConfirm() {
            // Because the dialog is not cancelable, it closes only when the reward callback
            // dismisses it, in onAdLoaded or in onAdFailed.
            Dialog loadingDialog = new Dialog(fragment.requireActivity(), android.R.style.Theme_Black_NoTitleBar);
            loadingDialog.setContentView(R.layout.X);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            AdsManager.showRewardAd(
                    fragment.requireActivity(),
                    SetAdData.SHOW_REWARD_ADD_MORE_PHOTOS,
                    new MorePhotosRewardCallback(this, loadingDialog)
            );
        }

        @Override
        public void onCancel() {
            Constants.startPurchaseActivity(fragment.requireActivity(), null);
        }
    }
