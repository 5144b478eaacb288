/*
 * Turns a native ad load result into a fallback chain. A load notifies the caller's callback and
 * hides the given view. A failure shows a custom native ad, using the stored layout id, in the
 * stored container when both the backfill and custom-native flags are true, with its result going
 * to an AdManagerClosure9x1. Otherwise it reports the blocking flag.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class AdManagerClosure9 implements AppDataUtils.NativeAdCallback {
    /**
     * The caller's listener. It may be null, so each direct call checks it.
     */
    final AppDataUtils.NativeAdCallback nativeCallback;
    final View adView;
    final Activity activity;
    /**
     * The layout resource passed to AdClassCustom.showNativeAd for the fallback ad.
     */
    final int layoutId;
    final ViewGroup container;

    AdManagerClosure9(AppDataUtils.NativeAdCallback nativeCallback, View view, Activity activity, int layoutId, ViewGroup viewGroup) {
        this.nativeCallback = nativeCallback;
        this.adView = view;
        this.activity = activity;
        this.layoutId = layoutId;
        this.container = viewGroup;
    }

    @Override
    public void onAdFailed() {
        // Backfill is checked first, then the custom-native flag. Each refusal passes the
        // "CustomNativeAd" label and its own reason.
        if (AdManager.isShowCustomAdsOnBackFill()) {
            if (AdManager.isShowCustomNativeAd()) {
                AdClassCustom.showNativeAd(this.activity, this.layoutId, this.container, new AdManagerClosure9x1(this));
            } else {
                AdManager.handleNativeAdFailure(this.nativeCallback, this.adView, "CustomNativeAd", "NativeAd(Custom) not show. ShowCustomNativeAd flag is false");
            }
        } else {
            AdManager.handleNativeAdFailure(this.nativeCallback, this.adView, "CustomNativeAd", "NativeAd(Custom) not show. ShowCustomAdsOnBackFill flag is false");
        }

    }

    @Override
    public void onAdLoaded() {
        if (this.nativeCallback != null) {
            this.nativeCallback.onAdLoaded();
        }

        if (this.adView != null) {
            this.adView.setVisibility(View.GONE);
        }

    }
}
