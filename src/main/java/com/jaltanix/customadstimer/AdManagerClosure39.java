/*
 * Bridges one banner attempt to another. A load is passed to the optional callback. A failure
 * calls AdManager.showBanner again with the stored activity, container, view, tag and callback at
 * the BANNER size.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class AdManagerClosure39 implements AppDataUtils.BannerAdCallback {
    /**
     * No field is set here, so each one stays null until the creator assigns it, and it must be
     * assigned before a result arrives.
     */
    String adTag;
    Activity activity;
    ViewGroup container;
    View adView;
    AppDataUtils.BannerAdCallback bannerCallback;

    AdManagerClosure39() {
    }

    @Override
    public void onAdLoaded() {
        if (this.bannerCallback != null) {
            this.bannerCallback.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed() {
        AdManager.showBanner(this.activity, this.container, this.adView, this.adTag, AppDataUtils.CustomBannerAdSize.BANNER, this.bannerCallback);
    }
}
