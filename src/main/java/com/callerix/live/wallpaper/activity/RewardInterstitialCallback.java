/*
 * When the fallback interstitial completes, opens the adapter's photo picker through the
 * listener's parent callback.
 */
package com.callerix.live.wallpaper.activity;

import com.jaltanix.customadstimer.AppDataUtils;

class RewardInterstitialCallback implements AppDataUtils.InterstitialAdCallback {
    final RewardAdListener listener;

    RewardInterstitialCallback(RewardAdListener adListener) {
        listener = adListener;
    }

    @Override
    public void onComplete() {

        listener.parent.adapter.openPickImageForUpdate(listener.parent.photos, listener.parent.adapter.albumName);
    }
}
