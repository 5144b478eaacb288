/*
 * Listens to one interstitial attempt and keeps the interstitial pipeline going. Showing and
 * closing are reported to the caller as onAdStateChanged(true) and onAdStateChanged(false). A
 * failure may fall back to a custom interstitial when both AdManager flags allow it. Closing and
 * every failure path end in AdManager.loadInterstitialAd for the same activity; in the custom
 * fallback, that reload happens only when the completion lambda runs.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;

class AdManagerClosure2 implements AppDataUtils.InterstitialAdCloseCallback {
    AppDataUtils.InterstitialCallback callback;
    Activity activity;
    boolean showDialog;
    int dialogLimit;

    @Override
    public void onAdShowed() {
        if (callback != null) {
            callback.onAdStateChanged(true);
        }
    }
    @Override
    public void onAdFailed() {
        if (AdManager.isShowCustomAdsOnBackFill()) {
            if (AdManager.isShowCustomInterstitialAd()) {
                // The fields are copied into locals so the lambda captures their current values,
                // and later writes to the fields cannot change what it reports or reloads.
                AppDataUtils.InterstitialCallback fallbackCallback = callback;
                Activity fallbackActivity = activity;
                AdClassCustom.showInterstitialAd(activity, showDialog, dialogLimit, AppDataUtils.customInterstitialTimer, () -> {
                    AdManager.handleInterstitialFailure(fallbackCallback, "");
                    AdManager.loadInterstitialAd(fallbackActivity);
                });
            } else {
                AdManager.handleInterstitialFailure(callback, "InterstitialAd(Custom) not show. ShowCustomInterstitialAd flag is false");
                AdManager.loadInterstitialAd(activity);
            }

        } else {
            AdManager.handleInterstitialFailure(callback, "InterstitialAd(Custom) not show. ShowCustomAdsOnBackFill flag is false");
            AdManager.loadInterstitialAd(activity);
        }
    }

    @Override
    public void onAdClosed() {
        if (callback != null) {
            callback.onAdStateChanged(false);
        }
        AdManager.loadInterstitialAd(activity);
    }
}
