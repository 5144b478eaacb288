/*
 * Gives callers typed references to each required view of one RelativeLayout-rooted layout, all
 * held in final fields. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor, so every instance it returns has each reference filled. bind checks ids one
 * at a time in a fixed order and stops at the first one it cannot find. It then turns that id into
 * a resource name for the exception message. The shimmer child is wrapped in its own
 * ShimmerLayout50Binding instead of being kept as a plain view.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;

public final class ActivitySeeAllLiveWallpaperBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView imageView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout linearLayout;

  /**
   * This is not a separate child: bind fills it by casting the root, so it is the same object as
   * rootView.
   */
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout relativeLayout;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout relativeLayout1;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * A nested binding built by ShimmerLayout50Binding.bind over the view found under R.id.r6, so
   * callers reach the shimmer's inner views through it.
   */
  @androidx.annotation.NonNull
  public final com.callerix.live.wallpaper.databinding.ShimmerLayout50Binding shimmerLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @androidx.annotation.NonNull
  public final android.widget.TextView subtitleText;

  private ActivitySeeAllLiveWallpaperBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull android.widget.ImageView imageView,
      @androidx.annotation.NonNull android.widget.LinearLayout linearLayout,
      @androidx.annotation.NonNull android.widget.RelativeLayout relativeLayout,
      @androidx.annotation.NonNull android.widget.ProgressBar progressBar,
      @androidx.annotation.NonNull android.widget.RelativeLayout relativeLayout1,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @androidx.annotation.NonNull com.callerix.live.wallpaper.databinding.ShimmerLayout50Binding shimmerLayout,
      @androidx.annotation.NonNull android.widget.TextView titleText,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
      @androidx.annotation.NonNull android.widget.TextView subtitleText) {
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
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivitySeeAllLiveWallpaperBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivitySeeAllLiveWallpaperBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from that
    // parent, while leaving the actual attach to the next step.
    android.view.View root = inflater.inflate(R.layout.u, parent, false);
    // A caller that passes true must also pass a parent, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the lookups, so an inflated layout that lacks any required id throws here, not
    // later when the view is first used.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivitySeeAllLiveWallpaperBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, and full success returns
    // from inside. The code after the block therefore runs only on failure.
    missingId: {
      id = R.id.y;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when no view has the id.
      android.widget.ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.D3;
      android.widget.LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root is cast instead of looked up. A root that is not a RelativeLayout throws
      // ClassCastException here, before any later lookup runs.
      android.widget.RelativeLayout relativeLayout = (android.widget.RelativeLayout) rootView;

      id = R.id.c5;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.w5;
      android.widget.RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.J5;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.r6;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      com.callerix.live.wallpaper.databinding.ShimmerLayout50Binding binding_shimmerLayout = com.callerix.live.wallpaper.databinding.ShimmerLayout50Binding.bind(shimmerLayout);

      id = R.id.h7;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.l7;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.T7;
      android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ActivitySeeAllLiveWallpaperBinding((android.widget.RelativeLayout) rootView, imageView,
          linearLayout, relativeLayout, progressBar, relativeLayout1, recyclerView,
          binding_shimmerLayout, titleText, toolbar, subtitleText);
    }
    // Example: if the progress bar lookup fails, id still holds R.id.c5. getResourceName turns it
    // into a package:id/entry style name, which is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
