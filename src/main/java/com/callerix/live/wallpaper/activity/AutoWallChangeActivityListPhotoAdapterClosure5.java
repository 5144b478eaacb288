/*
 * Handles the answer to a dialog offering more photos from an
 * AutoWallChangeActivity.ListPhotoAdapter. On confirm it shows a full-screen loading dialog and
 * tries the rewarded placement; if that is disabled it tries the interstitial one, and with
 * neither it shows a toast and opens the picker at once. RewardAdListener and
 * InterstitialAddCallback receive this object and reach the adapter, photos and album name through
 * it. On cancel it opens the purchase screen.
 */
package com.callerix.live.wallpaper.activity;

import android.app.Dialog;
import android.widget.Toast;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.adutils.AdsManager;
import com.callerix.live.wallpaper.adutils.SetAdData;
import com.callerix.live.wallpaper.utils.Constants;
import com.callerix.live.wallpaper.utils.DialogUtils;
import com.jaltanix.customadstimer.AppDataUtils;

import java.util.ArrayList;

class AutoWallChangeActivityListPhotoAdapterClosure5 implements DialogUtils.DialogCallback {
    final AutoWallChangeActivity.ListPhotoAdapter adapter;
    final ArrayList photos;

    AutoWallChangeActivityListPhotoAdapterClosure5(AutoWallChangeActivity.ListPhotoAdapter listPhotoAdapter, ArrayList arrayList) {
        adapter = listPhotoAdapter;
        photos = arrayList;
    }

    @Override
    public void onConfirm() {

        final Dialog dialog = new Dialog(adapter.activity,
                android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.X);
        dialog.setCancelable(false);
        dialog.show();

        // On this path the loading dialog stays up until RewardAdListener dismisses it when the ad
        // loads or fails.
        if (AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_REWARD_ADD_MORE_PHOTOS)) {
            AdsManager.showRewardAd(adapter.activity, SetAdData.SHOW_REWARD_ADD_MORE_PHOTOS, new RewardAdListener(this,dialog));

        } else {
            boolean showInterstitial = AppDataUtils.isAdPlacementEnabled(SetAdData.SHOW_INTER_ADD_MORE_PHOTOS);
            // Dismissed before any interstitial is shown, so it does not remain over the ad or the
            // picker.
            dialog.dismiss();

            if (showInterstitial) {
                AdsManager.showInterstitialAd(adapter.activity, SetAdData.SHOW_INTER_ADD_MORE_PHOTOS, new InterstitialAddCallback(this));

            }
            else {
                Toast.makeText(adapter.context, adapter.activity.getString(R.string.A1), Toast.LENGTH_SHORT).show();

                adapter.openPickImageForUpdate(photos, adapter.albumName);
            }
        }

    }

    @Override
    public void onCancel() {

        Constants.startPurchaseActivity(adapter.activity, null);

    }
}
