/*
 * Stand-in for the ad network SDK's native close-button listener (the SDK is not served).
 */
package com.torvolia.nativead.api;

import com.torvolia.core.api.TUAdInfo;

public abstract class TUNativeDislikeListener {
    public abstract void onAdCloseButtonClick(TUNativeAdView view, TUAdInfo adInfo);
}
