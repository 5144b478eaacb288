/*
 * Wraps a caller's native-ad callback so that a failed native ad can fall back to a custom native
 * ad before the failure is reported. Success at either stage notifies the caller and hides view.
 * Every failure path ends in AdManager.handleNativeAdFailure with the same tag. The message is
 * empty when the custom ad itself failed, and names the false flag when the custom ad was never
 * tried.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class AdManagerClosure12 implements AppDataUtils.NativeAdCallback {
    final AppDataUtils.NativeAdCallback callback;
    final View view;
    final Activity activity;
    final int layoutId;
    final ViewGroup container;

    /**
     * All five values are captured here and are final, so the anonymous fallback callback uses the
     * same activity, layout, container, view and caller callback that were passed in.
     */
    AdManagerClosure12(AppDataUtils.NativeAdCallback callback, View view, Activity activity, int layoutId, ViewGroup container) {
        this.callback = callback;
        this.view = view;
        this.activity = activity;
        this.layoutId = layoutId;
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded();
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdFailed() {

        // The custom fallback runs only when both flags are true. The outer flag is checked first,
        // so if both are false, only the back-fill message is reported.
        if (AdManager.isShowCustomAdsOnBackFill()) {
            if (AdManager.isShowCustomNativeAd()) {
                AdClassCustom.showNativeAd(activity, layoutId, container, new AdClassCustom.CustomAdCallback() {
                    @Override
                    public void onAdLoaded() {
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        AdManager.handleNativeAdFailure(callback, view, "CustomNativeAd(Recyclerview)", "");
                    }
                });
            } else {
                AdManager.handleNativeAdFailure(callback, view, "CustomNativeAd(Recyclerview)", "NativeAd(Custom) not show. ShowCustomNativeAd flag is false");
            }
        } else {
            AdManager.handleNativeAdFailure(callback, view, "CustomNativeAd(Recyclerview)", "NativeAd(Custom) not show. ShowCustomAdsOnBackFill flag is false");
        }

    }
}
