/*
 * Stand-in for the ad network SDK's native ad loader (the SDK is not served). There is no ad
 * network here: every request fails at once through the listener with no fill, so there is never
 * a native ad to hand out.
 */
package com.torvolia.nativead.api;

import android.content.Context;

import com.torvolia.core.api.AdError;

public class TUNative {
    private final String placementId;
    private final TUNativeNetworkListener listener;

    public TUNative(Context context, String placementId, TUNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        if (listener != null) {
            listener.onNativeAdLoadFail(AdError.noFill());
        }
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
