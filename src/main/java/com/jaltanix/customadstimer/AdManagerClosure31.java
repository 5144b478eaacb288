/*
 * Custom-ad callback that forwards success to a native callback and hides view. On failure it
 * calls AdManager.handleNativeBannerFailure with callback and view, null for the other two
 * arguments, and an empty message.
 */
package com.jaltanix.customadstimer;

import android.view.View;

class AdManagerClosure31 implements AdClassCustom.CustomAdCallback {
    AppDataUtils.NativeAdCallback callback;
    View view;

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
        AdManager.handleNativeBannerFailure(callback, null, view, null, "");
    }
}
