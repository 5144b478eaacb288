/*
 * Reacts to the outcome of an interstitial. Closing starts loading the next one for the stored
 * activity. A failure tries a custom interstitial when both the backfill and custom-interstitial
 * flags are true. Otherwise it reports which flag blocked it and reloads. Showing calls
 * notifyInterstitialFailed with an empty reason. The creator must set all fields before any result
 * arrives.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;

class AdManagerClosure5 implements AppDataUtils.InterstitialAdCloseCallback {
    boolean forceShow;
    int delay;
    Activity activity;
    AppDataUtils.InterstitialAdCallback interstitialCallback;

    @Override
    public void onAdClosed() {
        AdManager.loadInterstitialAd(activity);
    }

    @Override
    public void onAdFailed() {
        if (AdManager.isShowCustomAdsOnBackFill()) {
            if (AdManager.isShowCustomInterstitialAd()) {
                // The fields are copied into final locals so the action below keeps the values
                // from this moment, even if the fields change later.
                final Activity adActivity = this.activity;
                boolean show = this.forceShow;
                int delayValue = this.delay;
                // The timer value is read from the shared AppDataUtils.customInterstitialTimer
                // field, not from this object.
                int timer = AppDataUtils.customInterstitialTimer;
                final AppDataUtils.InterstitialAdCallback callback = this.interstitialCallback;
                // On this path the reload moves into the completion action, so no new load starts
                // until AdClassCustom runs that action.
                AdClassCustom.showInterstitialAd(adActivity, show, delayValue, timer, () -> {
                    AdManager.notifyInterstitialFailed(callback, "");
                    AdManager.loadInterstitialAd(adActivity);
                });
                // The return prevents the flag-false report and reload below from running as well.
                return;
            }
            AdManager.notifyInterstitialFailed(this.interstitialCallback, "InterstitialAd(Custom) not show. ShowCustomInterstitialAd flag is false");
            AdManager.loadInterstitialAd(this.activity);
        } else {
            AdManager.notifyInterstitialFailed(this.interstitialCallback, "InterstitialAd(Custom) not show. ShowCustomAdsOnBackFill flag is false");
            AdManager.loadInterstitialAd(this.activity);
        }
    }

    @Override
    public void onAdShowed() {
        AdManager.notifyInterstitialFailed(this.interstitialCallback, "");
    }
}
