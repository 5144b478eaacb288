/*
 * Meets the ViewBinding interface for a ConstraintLayout root by returning the stored rootView
 * field from getRoot.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
