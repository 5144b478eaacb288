/*
 * Implements ViewBinding for a layout whose root is a RelativeLayout, returning the stored
 * rootView from getRoot.
 */
package com.callerix.live.wallpaper.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCropPhotoBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
