/*
 * Handles a custom banner result. A load notifies the optional callback and hides the optional
 * view. A failure hands both to AdManager.handleBannerFailure with an empty reason. The creator
 * must set both fields, since they start null.
 */
package com.jaltanix.customadstimer;

import android.view.View;

class AdManagerClosure40 implements AdClassCustom.CustomAdCallback {
    AppDataUtils.BannerAdCallback bannerCallback;
    View adView;

    AdManagerClosure40() {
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

    @Override
    public void onAdFailed() {
        AdManager.handleBannerFailure(this.bannerCallback, this.adView, "");
    }
}
