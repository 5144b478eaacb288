/*
 * Implements ViewBinding over a LinearLayout root, handing back the rootView field from getRoot.
 */
package com.callerix.live.wallpaper.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SliderWallpaperItemBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
