/*
 * Binds one RelativeLayout-rooted layout, including a CustomSearchView, a list, a progress bar and
 * a shimmer placeholder, into typed final fields. inflate creates the views and forwards them to
 * bind, the only caller of the private constructor. bind looks up nine ids in a fixed order and
 * casts the root for relativeLayout. It throws at the first missing id with that id's resource
 * name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.CustomSearchView;

public final class ActivityWallpaperCategaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first, so if several views are absent the search view's id is the one reported.
   */
  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayout1;

  /**
   * A nested binding over the view found under R.id.q6, created only after that view is known to
   * exist.
   */
  @NonNull
  public final ShimmerLayout50Binding shimmerLayout;

  /**
   * Found under R.id.l7, which the see-all bindings read as a Toolbar. Here the view must be a
   * LinearLayout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView titleText;

  private ActivityWallpaperCategaryBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSearchView searchView, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout relativeLayout1, @NonNull ShimmerLayout50Binding shimmerLayout,
      @NonNull LinearLayout linearLayout1, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
    this.relativeLayout = relativeLayout;
    this.progressBar = progressBar;
    this.relativeLayout1 = relativeLayout1;
    this.shimmerLayout = shimmerLayout;
    this.linearLayout1 = linearLayout1;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperCategaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperCategaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root proper layout params without
    // attaching it twice.
    View root = inflater.inflate(R.layout.B, parent, false);
    // parent is used directly, so a caller asking to attach must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperCategaryBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id set to that view's id; the return inside is the only
    // success path.
    missingId: {
      id = R.id.j;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.y;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.c0;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.D3;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root doubles as this field by a cast. A root that is not a RelativeLayout fails here.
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

      id = R.id.q6;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      ShimmerLayout50Binding binding_shimmerLayout = ShimmerLayout50Binding.bind(shimmerLayout);

      id = R.id.l7;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.T7;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so each field the constructor sets is
      // non-null.
      return new ActivityWallpaperCategaryBinding((RelativeLayout) rootView, searchView, imageView,
          recyclerView, linearLayout, relativeLayout, progressBar, relativeLayout1,
          binding_shimmerLayout, linearLayout1, titleText);
    }
    // Example: if the title text is missing, id holds R.id.T7, and its resource name follows the
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
