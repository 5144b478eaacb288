/*
 * Handles impressions and clicks of a preloaded native ad. An impression sends the impression and
 * native_show events, sets AdClassTopOn.preloadedNativeLoadable and notifies the callback. A click
 * sends the click events. The creator assigns context and callback after construction. Video
 * events are ignored.
 */
package com.jaltanix.customadstimer;

import android.content.Context;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.nativead.api.TUNativeAdView;
import com.torvolia.nativead.api.TUNativeEventListener;

class AdClassTopOnClosure7 implements TUNativeEventListener {
        Context context;
        AppDataUtils.NativeAdCallbackPreLoaded callback;
        AdClassTopOnClosure7() {

        }

        @Override
        public void onAdImpressed(TUNativeAdView nativeAdView, TUAdInfo adInfo) {
            AdClassTopOn.sendAdImpressionEvent(context,adInfo);
            AdClassTopOn.sendAdEvent(context,"native_show",adInfo);

            LogUtils.log("CustomNativeAd(Preloaded)","NativeAd(Preload) is show.");

            // The flag is set before the callback runs, so code inside onAdShown already sees it
            // as true.
            AdClassTopOn.preloadedNativeLoadable = true;

            // When no callback was assigned, only the events and the log entry are produced.
            if (callback != null)
                callback.onAdShown();
        }

        @Override
        public void onAdClicked(TUNativeAdView nativeAdView, TUAdInfo adInfo) {
            AdClassTopOn.sendClickEvent(context);
            AdClassTopOn.sendSimpleEvent(context,"native_click");
        }

        @Override
        public void onAdVideoStart(TUNativeAdView nativeAdView) {}

        @Override
        public void onAdVideoEnd(TUNativeAdView nativeAdView) {}

        @Override
        public void onAdVideoProgress(TUNativeAdView nativeAdView, int i) {}
    }
