/*
 * Handles interstitial ad events. Clicks and shows are reported as analytics events through
 * AdClassTopOn. A show resets the shared interstitial state and sets the showing flag. A close
 * clears that flag and then triggers AdClassTopOn's shown and close notifications. The load,
 * load-failure, video, deeplink and download callbacks are empty, so they change no state.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.content.Context;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;
import com.torvolia.interstitial.api.TUInterstitialExListener;

class AdClassTopOnClosure3 implements TUInterstitialExListener {
        /**
         * The creator assigns this after construction. It is the context for every event sent
         * here.
         */
        Activity activity;

        AdClassTopOnClosure3() {

        }

        @Override
        public void onInterstitialAdLoaded() {}

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {}

        @Override
        public void onInterstitialAdClicked(TUAdInfo adInfo) {
            AdClassTopOn.sendClickEvent(activity);
            AdClassTopOn.sendSimpleEvent(activity, "interstitial_click");
        }

        @Override
        public void onInterstitialAdShow(TUAdInfo adInfo) {
            LogUtils.log("CustomInterstitialAd","InterstitialAd is show." + " Ad number - " + AdClassTopOn.interstitialAdId.name());

            AdClassTopOn.sendAdEvent(activity,"interstitial_show",adInfo);
            AdClassTopOn.sendAdImpressionEvent(activity,adInfo);

            // A show sets interstitialLoadable, returns the unit counter to FIRST and sets
            // interstitialShowing. onInterstitialAdClose clears the showing flag again.
            AdClassTopOn.interstitialLoadable = true;
            AdClassTopOn.interstitialAdId = AdClassTopOn.AD_ID.FIRST;
            AdClassTopOn.interstitialShowing = true;
        }

        @Override
        public void onInterstitialAdClose(TUAdInfo adInfo) {
            LogUtils.log("CustomInterstitialAd","InterstitialAd is close.");

            AdClassTopOn.sendSimpleEvent(activity, "interstitial_close");
            // The flag is cleared before the notifications, so code they trigger already sees no
            // interstitial on screen.
            AdClassTopOn.interstitialShowing = false;

            // The shown notification is invoked before the close notification.
            AdClassTopOn.invokeInterstitialShown();
            AdClassTopOn.invokeInterstitialClose();
        }

        @Override
        public void onInterstitialAdVideoStart(TUAdInfo adInfo) {}

        @Override
        public void onInterstitialAdVideoEnd(TUAdInfo adInfo) {}

        @Override
        public void onInterstitialAdVideoError(AdError adError) {}

        @Override
        public void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess) {}

        @Override
        public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo confirmInfo) {}
    }
