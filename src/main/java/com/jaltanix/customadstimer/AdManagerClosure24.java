/*
 * Preloaded native-ad callback with a custom fallback. Success notifies the caller's preloaded
 * callback and hides view. A failure retries through AdClassCustom.showNativeAd, but only when
 * isShowCustomAdsOnBackFill and isShowCustomNativeAd are both true. Any failure that remains goes
 * to AdManager.handlePreloadedNativeAdFailure, with an empty message if the custom ad failed or a
 * message naming the false flag if it was skipped. No path here starts another preload.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class AdManagerClosure24 implements AppDataUtils.NativeAdCallbackPreLoaded {
    final AppDataUtils.NativeAdCallbackPreLoaded callback;
    final View view;
    final Activity activity;
    final int layoutId;
    final ViewGroup container;

    /**
     * The fields are final and set only here, so the anonymous fallback callback sees exactly the
     * values passed at construction.
     */
    AdManagerClosure24(AppDataUtils.NativeAdCallbackPreLoaded callback, View view, Activity activity, int layoutId, ViewGroup container) {
        this.callback = callback;
        this.view = view;
        this.activity = activity;
        this.layoutId = layoutId;
        this.container = container;
    }

    @Override
    public void onPreloadedAdLoaded() {
        if (callback != null) {
            callback.onPreloadedAdLoaded();
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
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
                    }

                    @Override
                    public void onAdFailed() {
                        AdManager.handlePreloadedNativeAdFailure(callback, view, "");
                    }
                });
            } else {
                AdManager.handlePreloadedNativeAdFailure(callback, view, "NativeAd(Custom) not show. ShowCustomNativeAd flag is false");
            }
        } else {
            AdManager.handlePreloadedNativeAdFailure(callback, view, "NativeAd(Custom) not show. ShowCustomAdsOnBackFill flag is false");
        }
    }
}
