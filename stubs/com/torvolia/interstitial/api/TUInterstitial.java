/*
 * Stand-in for the ad network SDK's interstitial (the SDK is not served). There is no ad network
 * here: every load fails at once through the listener with no fill, so no ad is ever ready.
 */
package com.torvolia.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;

public class TUInterstitial {
    private final String placementId;
    private TUInterstitialExListener listener;

    public TUInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(TUInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onInterstitialAdLoadFail(AdError.noFill());
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity) {
    }
}
