/*
 * Receives the result of the custom native ad started by AdManagerClosure9 and reads the callback
 * and view from that object. A load notifies the caller and hides the view. A failure goes to
 * AdManager.handleNativeAdFailure with the "CustomNativeAd" label and an empty reason.
 */
package com.jaltanix.customadstimer;

import android.view.View;

class AdManagerClosure9x1 implements AdClassCustom.CustomAdCallback {
    final AdManagerClosure9 outer;

    AdManagerClosure9x1(AdManagerClosure9 outer) {
        this.outer = outer;
    }

    @Override
    public void onAdLoaded() {
        if (this.outer.nativeCallback != null) {
            this.outer.nativeCallback.onAdLoaded();
        }

        if (this.outer.adView != null) {
            this.outer.adView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAdFailed() {
        AdManager.handleNativeAdFailure(this.outer.nativeCallback, this.outer.adView, "CustomNativeAd", "");
    }
}
