/*
 * Collects typed references to the required views of one RelativeLayout-rooted layout into a
 * holder whose references are final. Callers get an instance from inflate, which builds the
 * hierarchy and forwards it to bind, or call bind on a view they already have. bind does fifteen
 * id lookups in a fixed order, plus one cast of the root. It aborts at the first miss with an
 * exception that names that id. The shimmer child becomes a nested ShimmerLayout50Binding, and the
 * root also appears as headerLayout.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;

public final class ActivitySeeEdgeWallBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout leftPanel;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rightPanel;

  @androidx.annotation.NonNull
  public final android.widget.ImageView thumbnailImage;

  /**
   * Declared as a plain View, so the lookup accepts whatever view type carries that id. The typed
   * fields instead need a matching class.
   */
  @androidx.annotation.NonNull
  public final android.view.View divider;

  @androidx.annotation.NonNull
  public final android.widget.ImageView previewImage;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout tagsLayout;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout actionsLayout;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout footerLayout;

  /**
   * Filled with the root itself, cast in bind, so it is the same object that getRoot returns.
   */
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout headerLayout;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout relativeLayout;

  @androidx.annotation.NonNull
  public final com.callerix.live.wallpaper.databinding.ShimmerLayout50Binding shimmerLayout;

  /**
   * Filled from the constructor parameter named imageView, which bind finds under R.id.K6.
   */
  @androidx.annotation.NonNull
  public final android.widget.ImageView overlayImage;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @androidx.annotation.NonNull
  public final android.widget.TextView subtitleText;

  /**
   * The parameters are positional: bind must pass them in this exact order. Swapping two views of
   * the same type, such as two LinearLayouts, would compile but store them in the wrong fields.
   */
  private ActivitySeeEdgeWallBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout leftPanel,
      @androidx.annotation.NonNull android.widget.LinearLayout rightPanel,
      @androidx.annotation.NonNull android.widget.ImageView thumbnailImage,
      @androidx.annotation.NonNull android.view.View divider,
      @androidx.annotation.NonNull android.widget.ImageView previewImage,
      @androidx.annotation.NonNull android.widget.LinearLayout tagsLayout,
      @androidx.annotation.NonNull android.widget.LinearLayout actionsLayout,
      @androidx.annotation.NonNull android.widget.LinearLayout footerLayout,
      @androidx.annotation.NonNull android.widget.RelativeLayout headerLayout,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @androidx.annotation.NonNull android.widget.RelativeLayout relativeLayout,
      @androidx.annotation.NonNull com.callerix.live.wallpaper.databinding.ShimmerLayout50Binding shimmerLayout,
      @androidx.annotation.NonNull android.widget.ImageView imageView,
      @androidx.annotation.NonNull android.widget.TextView titleText,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
      @androidx.annotation.NonNull android.widget.TextView subtitleText) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.thumbnailImage = thumbnailImage;
    this.divider = divider;
    this.previewImage = previewImage;
    this.tagsLayout = tagsLayout;
    this.actionsLayout = actionsLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.shimmerLayout = shimmerLayout;
    this.overlayImage = imageView;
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
  public static ActivitySeeEdgeWallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Returns a binding whose root has no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivitySeeEdgeWallBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params. The attach, if requested, happens
    // separately just below.
    android.view.View root = inflater.inflate(R.layout.w, parent, false);
    // addView is called on parent directly, so attachToParent true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivitySeeEdgeWallBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // The order of lookups decides which id is reported when several are absent. Example: if both
    // the left panel and the toolbar are missing, the break at R.id.l fires first, so the message
    // names that id and not R.id.l7.
    missingId: {
      id = R.id.l;
      // findChildViewById's result type is inferred from the assignment. A view with this id that
      // is not a LinearLayout throws ClassCastException instead of taking the null path.
      android.widget.LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.s;
      android.widget.LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.y;
      android.widget.ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.i0;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.b2;
      android.widget.ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.C3;
      android.widget.LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.D3;
      android.widget.LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.p4;
      android.widget.LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Cast, not looked up, because the root is this field's view. A root of another class fails
      // here with ClassCastException.
      android.widget.RelativeLayout headerLayout = (android.widget.RelativeLayout) rootView;

      id = R.id.n5;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.w5;
      android.widget.RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.p6;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives an existing view.
      com.callerix.live.wallpaper.databinding.ShimmerLayout50Binding binding_shimmerLayout = com.callerix.live.wallpaper.databinding.ShimmerLayout50Binding.bind(shimmerLayout);

      id = R.id.K6;
      android.widget.ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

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

      id = R.id.R8;
      android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found their view, so no null is stored in any field.
      return new ActivitySeeEdgeWallBinding((android.widget.RelativeLayout) rootView, leftPanel,
          rightPanel, thumbnailImage, divider, previewImage, tagsLayout, actionsLayout, footerLayout,
          headerLayout, recyclerView, relativeLayout, binding_shimmerLayout, imageView, titleText,
          toolbar, subtitleText);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName converts it
    // into a package:id/entry style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
