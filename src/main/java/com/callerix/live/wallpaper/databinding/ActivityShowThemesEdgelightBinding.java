/*
 * Binds one RelativeLayout-rooted layout, made of panels, images, a frame, text views and a
 * divider, into typed final fields. This binding has no list, toolbar or shimmer child. inflate
 * builds the views and passes the root to bind. bind looks up ten ids in order, casts the root for
 * contentLayout and throws on the first missing id. Instances come only from bind, since the
 * constructor is private.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;

public final class ActivityShowThemesEdgelightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView previewImage;

  /**
   * This is the root cast by bind, not a child, so it refers to the same object as rootView.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Typed as View, so its lookup matches any view class registered under R.id.k9.
   */
  @NonNull
  public final View divider;

  /**
   * The arguments arrive positionally from bind. Three LinearLayouts and two ImageViews share
   * types here, so their order is not checked by the compiler.
   */
  private ActivityShowThemesEdgelightBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageView,
      @NonNull ImageView previewImage, @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout tagsLayout, @NonNull LinearLayout footerLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull View divider) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.previewImage = previewImage;
    this.contentLayout = contentLayout;
    this.tagsLayout = tagsLayout;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowThemesEdgelightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowThemesEdgelightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent; the parent only shapes layout params, and the
    // addView below does any attach.
    View root = inflater.inflate(R.layout.x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowThemesEdgelightBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks to the throw below with id still set to the failing lookup; success
    // returns from inside the block.
    missingId: {
      id = R.id.k;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.S;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      // The FrameLayout must exist under this id, and a view of another class there throws
      // ClassCastException at this assignment.
      id = R.id.c1;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.b2;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.c2;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // Taken straight from the root by a cast, so no lookup and no null check is needed.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.p4;
      LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.q4;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.R8;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.V8;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.k9;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, so every NonNull field is actually filled.
      return new ActivityShowThemesEdgelightBinding((RelativeLayout) rootView, leftPanel, rightPanel,
          frameLayout, imageView, previewImage, contentLayout, tagsLayout, footerLayout, titleText,
          subtitleText, divider);
    }
    // Example: if the divider is missing, id is R.id.k9, and its resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
