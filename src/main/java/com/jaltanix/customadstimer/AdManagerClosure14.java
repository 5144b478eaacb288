/*
 * Treats a native ad as the first choice and a banner as its replacement. On load it notifies the
 * caller and hides nativeView. On failure it notifies the caller, hides nativeView, makes
 * bannerView visible and calls AdManager.showBanner with the stored activity, container, unit id,
 * size and banner callback.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class AdManagerClosure14 implements AppDataUtils.NativeAdCallback {
    AppDataUtils.NativeAdCallback callback;
    View nativeView;
    View bannerView;
    AppDataUtils.CustomBannerAdSize adSize;
    String adUnitId;
    Activity activity;
    ViewGroup container;
    AppDataUtils.BannerAdCallback bannerCallback;

    @Override
    public void onAdLoaded() {
        if (callback != null) {
            callback.onAdLoaded();
        }
        if (nativeView != null) {
            nativeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdFailed() {
        if (callback != null) {
            callback.onAdFailed();
        }
        if (nativeView != null) {
            nativeView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
        AdManager.showBanner(activity, container, bannerView, adUnitId, adSize, bannerCallback);
    }
}
