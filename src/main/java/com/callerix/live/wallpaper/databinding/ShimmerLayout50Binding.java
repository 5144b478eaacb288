/*
 * Binds a RelativeLayout root to its one required ShimmerFrameLayout child, found by ID in the
 * static bind factory; the private constructor only stores the two views.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerLayout50Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private ShimmerLayout50Binding(@NonNull RelativeLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerLayout50Binding bind(@NonNull View rootView) {
    int id;
    // If the child is absent, control breaks out of this block instead of returning. The resource
    // name for id, here R.id.o6, then goes into a NullPointerException.
    missingId: {
      id = R.id.o6;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The unchecked cast means a root of any other type throws ClassCastException.
      return new ShimmerLayout50Binding((RelativeLayout) rootView, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
