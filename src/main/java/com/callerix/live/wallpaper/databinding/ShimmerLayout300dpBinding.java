/*
 * Binds an inflated RelativeLayout root to its two required children, an overlay View and a
 * ShimmerFrameLayout, and keeps them in final fields. The static bind factory finds each child by
 * ID and is the only way to build an instance, because the constructor is private.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerLayout300dpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private ShimmerLayout300dpBinding(@NonNull RelativeLayout rootView, @NonNull View overlayView,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerLayout300dpBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. A break out of this block therefore leaves
    // the ID of the first missing child for the error message, and the overlay is checked before
    // the shimmer layout.
    missingId: {
      id = R.id.G4;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.x6;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // rootView is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ShimmerLayout300dpBinding((RelativeLayout) rootView, overlayView, shimmerLayout);
    }
    // The resource name of the missing ID is added to the NullPointerException message, so the
    // failure names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
