/*
 * Receives the result of the custom banner started by AdManagerClosure42 and reads the callback
 * and view from that object. A load notifies the caller and hides the view. A failure goes to
 * AdManager.handleBannerFailure with an empty reason.
 */
package com.jaltanix.customadstimer;

import android.view.View;

class AdManagerClosure42x1 implements AdClassCustom.CustomAdCallback {
    final AdManagerClosure42 outer;

    AdManagerClosure42x1(AdManagerClosure42 outer) {
        this.outer = outer;
    }

    @Override
    public void onAdLoaded() {
        if (this.outer.bannerCallback != null) {
            this.outer.bannerCallback.onAdLoaded();
        }

        if (this.outer.adView != null) {
            this.outer.adView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAdFailed() {
        AdManager.handleBannerFailure(this.outer.bannerCallback, this.outer.adView, "");
    }
}
