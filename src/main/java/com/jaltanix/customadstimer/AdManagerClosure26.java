/*
 * Preloaded native-ad callback for the launcher path. It reports to the caller's preloaded
 * callback and falls back to a custom native ad when both AdManager flags are true. Success hides
 * view. Remaining failures go to AdManager.handlePreloadedNativeAdFailure, with an empty message
 * after a failed custom ad or a flag-specific message when the fallback is skipped.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class AdManagerClosure26 implements AppDataUtils.NativeAdCallbackPreLoaded {
    AppDataUtils.NativeAdCallbackPreLoaded callback;
    View view;
    Activity activity;
    int layoutId;
    ViewGroup container;

    @Override
    public void onPreloadedAdLoaded() {
        if (callback != null) {
            callback.onPreloadedAdLoaded();
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // All five exit paths in this class end with AdManager.preloadNativeLauncherAd, so each
        // result, success or failure, starts the next launcher preload for the same activity.
        AdManager.preloadNativeLauncherAd(activity);
    }

    @Override
    public void onPreloadedAdFailed() {
        if (AdManager.isShowCustomAdsOnBackFill()) {
            if (AdManager.isShowCustomNativeAd()) {
                AdClassCustom.showNativeAd(activity, layoutId, container, new AdClassCustom.CustomAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        if (callback != null) {
                            callback.onPreloadedAdLoaded();
                        }
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        AdManager.preloadNativeLauncherAd(activity);
                    }

                    @Override
                    public void onAdFailed() {
                        AdManager.handlePreloadedNativeAdFailure(callback, view, "");
                        AdManager.preloadNativeLauncherAd(activity);
                    }
                });
            } else {
                AdManager.handlePreloadedNativeAdFailure(callback, view, "NativeAd(Custom) not show. ShowCustomNativeAd flag is false");
                AdManager.preloadNativeLauncherAd(activity);
            }
        } else {
            AdManager.handlePreloadedNativeAdFailure(callback, view, "NativeAd(Custom) not show. ShowCustomAdsOnBackFill flag is false");
            AdManager.preloadNativeLauncherAd(activity);
        }
    }
}
