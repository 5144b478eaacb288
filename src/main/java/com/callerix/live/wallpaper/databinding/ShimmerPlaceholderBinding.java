/*
 * Implements ViewBinding over a RelativeLayout root, handing back the rootView field from getRoot.
 */
package com.callerix.live.wallpaper.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ShimmerPlaceholderBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
