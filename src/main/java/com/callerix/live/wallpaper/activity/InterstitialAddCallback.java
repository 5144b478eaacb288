/*
 * After the interstitial completes, opens the adapter's photo picker with the photos and album
 * name held by the confirm callback.
 */
package com.callerix.live.wallpaper.activity;

import com.jaltanix.customadstimer.AppDataUtils;

class InterstitialAddCallback implements AppDataUtils.InterstitialAdCallback {
    final AutoWallChangeActivityListPhotoAdapterClosure5 parent;

    InterstitialAddCallback(AutoWallChangeActivityListPhotoAdapterClosure5 addPhotosCallback) {
        this.parent = addPhotosCallback;
    }

    @Override
    public void onComplete() {

        parent.adapter.openPickImageForUpdate(parent.photos, parent.adapter.albumName);
    }
}
