/*
 * Binds one RelativeLayout-rooted layout to typed final fields: an image, a list, a progress bar,
 * a shimmer placeholder, a toolbar and two texts, among others. inflate builds the hierarchy and
 * hands it to bind. bind fills the fields through the private constructor only after every lookup
 * succeeds, and otherwise throws with the name of the first missing id.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;

public final class ActivitySeeAllParallaxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Wraps the view found under R.id.s6 in a ShimmerLayout50Binding, so its children are reached
   * through that nested binding.
   */
  @NonNull
  public final ShimmerLayout50Binding shimmerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView subtitleText;

  private ActivitySeeAllParallaxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout relativeLayout1, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerLayout50Binding shimmerLayout, @NonNull TextView titleText,
      @NonNull Toolbar toolbar, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.relativeLayout = relativeLayout;
    this.progressBar = progressBar;
    this.relativeLayout1 = relativeLayout1;
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeAllParallaxBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience overload for a detached root; it delegates with parent null and attachToParent
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeAllParallaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent's layout params are
    // applied without a second attach; the manual addView below does the attach.
    View root = inflater.inflate(R.layout.v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeAllParallaxBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id naming the view that was not found. A return from inside
    // skips the error path entirely.
    missingId: {
      id = R.id.y;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.D3;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // relativeLayout is the root itself, cast rather than looked up. If the root has another
      // type, a ClassCastException occurs here.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.c5;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.w5;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      // These recycler and shimmer ids, together with the inflated layout, are the only lookups
      // that differ from ActivitySeeAllLiveWallpaperBinding. The other seven ids and their field
      // types match that class one for one.
      id = R.id.K5;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.s6;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      ShimmerLayout50Binding binding_shimmerLayout = ShimmerLayout50Binding.bind(shimmerLayout);

      id = R.id.h7;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.l7;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.T7;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, which keeps the NonNull
      // promises on the constructor parameters.
      return new ActivitySeeAllParallaxBinding((RelativeLayout) rootView, imageView, linearLayout,
          relativeLayout, progressBar, relativeLayout1, recyclerView, binding_shimmerLayout,
          titleText, toolbar, subtitleText);
    }
    // Example: if the toolbar is absent, id still equals R.id.l7, and its resource name ends up
    // after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
