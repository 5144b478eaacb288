/*
 * Handles an interstitial with no custom fallback. Closing notifies with an empty reason and then
 * reloads. A failure reports a fixed reason and then reloads. Showing does nothing. Both fields
 * must be set by the creator before use.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;

class AdManagerClosure8 implements AppDataUtils.InterstitialAdCloseCallback {
    Activity activity;
    AppDataUtils.InterstitialAdCallback interstitialCallback;

    @Override
    public void onAdClosed() {
        AdManager.notifyInterstitialFailed(this.interstitialCallback, "");
        AdManager.loadInterstitialAd(this.activity);
    }

    @Override
    public void onAdFailed() {
        AdManager.notifyInterstitialFailed(this.interstitialCallback, "InterstitialAd(Custom) not show. Function is for Without Custom Ad");
        AdManager.loadInterstitialAd(this.activity);
    }

    @Override
    public void onAdShowed() {
    }
}
