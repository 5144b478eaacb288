/*
 * Satisfies the ViewBinding contract for a ConstraintLayout-rooted screen; getRoot returns
 * whatever rootView holds.
 */
package com.callerix.live.wallpaper.databinding;

public final class ActivitySettingForLiveWallpaperBinding implements androidx.viewbinding.ViewBinding {
  private androidx.constraintlayout.widget.ConstraintLayout rootView;

  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }
}
