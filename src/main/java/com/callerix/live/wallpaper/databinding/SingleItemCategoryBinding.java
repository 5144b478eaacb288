/*
 * Implements ViewBinding over a ConstraintLayout root, handing back the rootView field from
 * getRoot.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SingleItemCategoryBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
