/*
 * Exposes a root typed as the image picker's SquareFrameLayout through the ViewBinding contract;
 * getRoot returns the rootView field, and the class has no child fields.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.callerix.live.wallpaper.imagepicker.widget.SquareFrameLayout;

public final class ImagepickerItemFolderBinding implements ViewBinding {
  @NonNull
  private SquareFrameLayout rootView;

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }
}
