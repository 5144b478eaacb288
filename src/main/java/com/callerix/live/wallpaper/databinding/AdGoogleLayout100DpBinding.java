/*
 * Exposes a NativeAdView from the Google Mobile Ads SDK as the ViewBinding root, typed so callers
 * can use its ad-view methods directly.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdGoogleLayout100DpBinding implements ViewBinding {
  private NativeAdView rootView;

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }
}
