/*
 * Listens for the native ad's close button and removes the clicked ad view from its parent layout,
 * so the ad disappears from the screen.
 */
package com.jaltanix.customadstimer;

import android.view.ViewGroup;

import com.torvolia.core.api.TUAdInfo;
import com.torvolia.nativead.api.TUNativeAdView;
import com.torvolia.nativead.api.TUNativeDislikeListener;

class AdClassTopOnClosure10 extends TUNativeDislikeListener {
        AdClassTopOnClosure10() {

        }

        @Override
        public void onAdCloseButtonClick(TUNativeAdView nativeAdView, TUAdInfo adInfo) {
            // The parent check skips a view that is already detached, and the cast allows
            // removeView to be called.
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
        }
    }
