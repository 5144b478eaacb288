/*
 * Binding that hands out a plain View as its root through the ViewBinding interface.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewCropImageBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
