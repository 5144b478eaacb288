/*
 * Custom-ad callback for the preloaded path. Success calls onPreloadedAdLoaded and hides view;
 * failure goes to AdManager.handlePreloadedNativeAdFailure with an empty message. Neither path
 * starts a preload.
 */
package com.jaltanix.customadstimer;

import android.view.View;

class AdManagerClosure23 implements AdClassCustom.CustomAdCallback {
    AppDataUtils.NativeAdCallbackPreLoaded callback;
    View view;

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
}
