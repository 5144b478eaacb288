/*
 * Custom-ad callback tied to an AdManagerClosure32 instance. It reads bannerCallback and adView
 * from that instance each time it is called, not at construction. Success notifies the callback
 * and hides adView; failure goes to AdManager.handleBannerFailure with an empty message.
 */
package com.jaltanix.customadstimer;

import android.view.View;

class AdManagerClosure32x1 implements AdClassCustom.CustomAdCallback {
    final AdManagerClosure32 outer;

    AdManagerClosure32x1(AdManagerClosure32 outer) {
        this.outer = outer;
    }

    @Override
    public void onAdLoaded() {
        AppDataUtils.BannerAdCallback callback = outer.bannerCallback;
        if (callback != null) callback.onAdLoaded();
        View view = outer.adView;
        if (view != null) view.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailed() {
        AdManager.handleBannerFailure(outer.bannerCallback, outer.adView, "");
    }
}
