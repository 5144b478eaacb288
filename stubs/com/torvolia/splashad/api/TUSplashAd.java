/*
 * Stand-in for the ad network SDK's splash (app-open) ad (the SDK is not served). There is no ad
 * network here: every load fails at once through the listener with no fill, so no ad is ever
 * ready.
 */
package com.torvolia.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.torvolia.core.api.AdError;

public class TUSplashAd {
    private final String placementId;
    private TUSplashAdListener listener;

    public TUSplashAd(Context context, String placementId, TUSplashExListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onNoAdError(AdError.noFill());
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void setAdListener(TUSplashAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, ViewGroup container) {
    }
}
