/*
 * Handles an interstitial with no custom fallback. Closing reloads for the stored activity. A
 * failure reports a fixed reason and then reloads. Showing calls notifyInterstitialFailed with an
 * empty reason. Both fields start null and must be set by the creator.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;

class AdManagerClosure7 implements AppDataUtils.InterstitialAdCloseCallback {
    Activity activity;
    AppDataUtils.InterstitialAdCallback interstitialCallback;

    @Override
    public void onAdClosed() {
        AdManager.loadInterstitialAd(this.activity);
    }

    @Override
    public void onAdFailed() {
        AdManager.notifyInterstitialFailed(this.interstitialCallback, "InterstitialAd(Custom) not show. Function is for Without Custom Ad");
        AdManager.loadInterstitialAd(this.activity);
    }

    @Override
    public void onAdShowed() {
        AdManager.notifyInterstitialFailed(this.interstitialCallback, "");
    }
}
