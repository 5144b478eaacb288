/*
 * Exposes a root typed only as View through the ViewBinding contract; getRoot returns the rootView
 * field, and the class has no child fields.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImagepickerToolbarBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
