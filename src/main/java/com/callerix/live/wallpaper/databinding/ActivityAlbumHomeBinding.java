/*
 * Implements ViewBinding for a layout whose root is a LinearLayout, returning the stored rootView
 * from getRoot.
 */
package com.callerix.live.wallpaper.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAlbumHomeBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
