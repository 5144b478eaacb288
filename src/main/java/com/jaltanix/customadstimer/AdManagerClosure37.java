/*
 * Turns a banner load result into a fallback chain. A load notifies the caller's callback and
 * hides the given view. A failure starts a custom banner, whose result goes to an
 * AdManagerClosure37x1, but only when both the backfill and custom-banner flags are true.
 * Otherwise it reports a single failure reason.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class AdManagerClosure37 implements AppDataUtils.BannerAdCallback {
    /**
     * The caller's listener. It may be null and is checked before each direct call.
     */
    final AppDataUtils.BannerAdCallback bannerCallback;
    final View adView;
    final Activity activity;
    final ViewGroup container;
    final AppDataUtils.CustomBannerAdSize size;

    AdManagerClosure37(AppDataUtils.BannerAdCallback bannerCallback, View view, Activity activity, ViewGroup viewGroup, AppDataUtils.CustomBannerAdSize customBannerAdSize) {
        this.bannerCallback = bannerCallback;
        this.adView = view;
        this.activity = activity;
        this.container = viewGroup;
        this.size = customBannerAdSize;
    }

    @Override
    public void onAdFailed() {
        // Both flags are tested in one condition. A false value for either one reaches the same
        // else branch and the same message text.
        if (AdManager.isShowCustomAdsOnBackFill() && AdManager.isShowCustomBannerAd()) {
            AdClassCustom.showBannerAd(this.activity, this.container, this.size, new AdManagerClosure37x1(this));
        } else {
            AdManager.handleBannerFailure(this.bannerCallback, this.adView, "BannerAd(Custom) not show. ShowCustomBannerAd flag is false");
        }

    }

    @Override
    public void onAdLoaded() {
        if (this.bannerCallback != null) {
            this.bannerCallback.onAdLoaded();
        }

        if (this.adView != null) {
            this.adView.setVisibility(View.GONE);
        }

    }
}
