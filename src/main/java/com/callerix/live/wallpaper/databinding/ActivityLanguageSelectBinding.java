/*
 * Implements ViewBinding with a RelativeLayout root; getRoot simply returns the stored rootView
 * field.
 */
package com.callerix.live.wallpaper.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityLanguageSelectBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
