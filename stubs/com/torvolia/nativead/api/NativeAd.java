/*
 * Stand-in for the ad network SDK's loaded native ad (the SDK is not served); a type only, since
 * no stand-in load succeeds.
 */
package com.torvolia.nativead.api;

import android.view.View;

public interface NativeAd {
    void setNativeEventListener(TUNativeEventListener listener);

    void setDislikeCallbackListener(TUNativeDislikeListener listener);

    boolean isNativeExpress();

    void renderAdContainer(TUNativeAdView adView, View selfRenderView);

    TUNativeMaterial getAdMaterial();

    void prepare(TUNativeAdView adView, TUNativePrepareInfo prepareInfo);
}
