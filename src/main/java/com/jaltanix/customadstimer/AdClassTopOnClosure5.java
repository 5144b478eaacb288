/*
 * Handles the result of a native ad request. On success it takes the ad from
 * AdClassTopOn.nativeLoader, places a new TUNativeAdView in the caller's container and attaches
 * impression, click and close listeners. It then renders either an inflated custom layout or the
 * network's express template, and prepares the view. On failure it steps through up to three ad
 * slots with the shared AdClassTopOn.nativeAdId counter, which returns to FIRST after an
 * impression or a final failure. The creator assigns the fields, and the constructor sets none.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltanix.customadstimer.utils.LogUtils;
import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.nativead.api.NativeAd;
import com.torvolia.nativead.api.TUNativeAdView;
import com.torvolia.nativead.api.TUNativeDislikeListener;
import com.torvolia.nativead.api.TUNativeEventListener;
import com.torvolia.nativead.api.TUNativeNetworkListener;
import com.torvolia.nativead.api.TUNativePrepareInfo;

class AdClassTopOnClosure5 implements TUNativeNetworkListener {
        Activity activity;
        /**
         * This is the caller's layout that receives the ad view. Its previous children are removed
         * when an ad loads.
         */
        ViewGroup container;
        /**
         * This layout resource is inflated only for non-express ads.
         */
        int layoutId;
        /**
         * These are kept so a failed load can be retried with the same arguments. adId appears
         * only in log messages.
         */
        String adId, adUnitId, adTag, adScene;
        AppDataUtils.NativeAdCallback callback;

        AdClassTopOnClosure5() {

        }

        @Override
        public void onNativeAdLoaded() {
            // The load callback carries no ad, so the ad is read from the shared loader. A null ad
            // is treated as a failure in the else branch.
            NativeAd nativeAd = AdClassTopOn.nativeLoader.getNativeAd();
            if (nativeAd != null) {
                LogUtils.log("CustomNativeAd","NativeAd is loaded. "  + " Ad id - " + adId + " Ad number - " + AdClassTopOn.nativeAdId.name());

                AdClassTopOn.sendSimpleEvent(activity,"native_load");
                TUNativeAdView adContainer = new TUNativeAdView(activity);
                // Clearing first leaves only the new ad view in the container. The container is
                // made visible in case it was hidden.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(adContainer);

                // onAdLoaded runs before the listeners are attached and before the ad is rendered.
                if (callback != null)
                    callback.onAdLoaded();
                nativeAd.setNativeEventListener(new TUNativeEventListener() {
                    @Override
                    public void onAdImpressed(TUNativeAdView nativeAdView, TUAdInfo adInfo) {
                        LogUtils.log("CustomNativeAd","NativeAd is show. "  + " Ad id - " + adId + " Ad number - " + AdClassTopOn.nativeAdId.name());

                        // The counter is reset on impression, not on load, so a load that is never
                        // shown leaves it where it was.
                        AdClassTopOn.nativeAdId = AdClassTopOn.AD_ID.FIRST;
                        AdClassTopOn.sendAdImpressionEvent(activity,adInfo);
                        if (adInfo != null) {
                            EventUtils.logBundleEvent(activity, "launch_ad_impression", AdClassTopOn.buildAdBundle(adInfo));
                        }
                        AdClassTopOn.sendAdEvent(activity,"native_show",adInfo);
                    }

                    @Override
                    public void onAdClicked(TUNativeAdView nativeAdView, TUAdInfo adInfo) {
                        AdClassTopOn.sendClickEvent(activity);
                        AdClassTopOn.sendSimpleEvent(activity,"native_click");
                    }

                    @Override
                    public void onAdVideoStart(TUNativeAdView nativeAdView) {}

                    @Override
                    public void onAdVideoEnd(TUNativeAdView nativeAdView) {}

                    @Override
                    public void onAdVideoProgress(TUNativeAdView nativeAdView, int i) {}
                });
                // The close button detaches the ad view from its parent, which is the container it
                // was added to above.
                nativeAd.setDislikeCallbackListener(new TUNativeDislikeListener() {

                    @Override
                    public void onAdCloseButtonClick(TUNativeAdView nativeAdView, TUAdInfo adInfo) {
                        if (nativeAdView.getParent() != null) {
                            ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                        }
                    }
                });

                // This stays null for express ads, and prepare then receives null.
                TUNativePrepareInfo nativePrepareInfo = null;
                if (!nativeAd.isNativeExpress()) {
                    nativePrepareInfo = new TUNativePrepareInfo();
                    // The layout is inflated without a parent. bindNativeAdViews then fills it
                    // from the ad material and also receives nativePrepareInfo.
                    View view = LayoutInflater.from(activity).inflate(layoutId, null);
                    AdClassTopOn.bindNativeAdViews(activity, nativeAd.getAdMaterial(), view, nativePrepareInfo);
                    nativeAd.renderAdContainer(adContainer, view);
                } else {
                    nativeAd.renderAdContainer(adContainer, null);
                }
                // prepare runs last, after the ad has been rendered into the same container.
                nativeAd.prepare(adContainer, nativePrepareInfo);
            } else {
                LogUtils.log("CustomNativeAd","NativeAd is null");
                // The counter is reset so the next request starts from FIRST. The callback is
                // passed on even when it is null.
                AdClassTopOn.nativeAdId = AdClassTopOn.AD_ID.FIRST;

                AdClassTopOn.notifyNativeAdFailed(callback);
            }
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            LogUtils.log("CustomNativeAd","NativeAd is failed to load. Error - " + adError.getFullErrorInfo() + " Ad id - " + adId + " Ad number - " + AdClassTopOn.nativeAdId.name());

            AdClassTopOn.sendSimpleEvent(activity, "native_fail");
            // Try the next ad unit; after the third one fails, report the failure
            switch (AdClassTopOn.nativeAdId) {
                // Example: starting at FIRST, two failures advance the counter to SECOND and then
                // THIRD, reloading each time. A third failure resets it to FIRST and reports the
                // failure once, without a reload.
                case FIRST:
                    AdClassTopOn.nativeAdId = AdClassTopOn.AD_ID.SECOND;
                    break;
                case SECOND:
                    AdClassTopOn.nativeAdId = AdClassTopOn.AD_ID.THIRD;
                    break;
                case THIRD:
                    AdClassTopOn.nativeAdId = AdClassTopOn.AD_ID.FIRST;

                    AdClassTopOn.notifyNativeAdFailed(callback);
                    return;
                default:
                    return;
            }
            // This line is reached only after a FIRST or SECOND failure. It retries with every
            // original argument after nativeAdId has been advanced.
            AdClassTopOn.loadNativeAd(activity, container, adUnitId, adTag, adScene, layoutId, callback);
        }
    }
