/*
 * Stand-in for the ad network SDK's native ad content (the SDK is not served); a type only, since
 * no stand-in load succeeds.
 */
package com.torvolia.nativead.api;

import android.view.View;

public interface TUNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    String getAdFrom();

    String getIconImageUrl();

    String getVideoUrl();

    String getMainImageUrl();

    String getAdChoiceIconUrl();

    View getAdIconView();

    View getAdMediaView(View parent);

    View getAdLogoView();
}
