/*
 * Binds a smaller onboarding page with a ConstraintLayout root to an image, a divider, a title and
 * a gradient text view. bind checks the four children in order and either builds the binding or
 * throws for the first missing ID. It looks up the same ID constants that
 * FragmentOnBoardingBinding uses for its second image, its subtitle and its gradient text.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.CustomGradientTextView;

public final class FragmentOnBoardingOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Kept as a plain View, so the lookup in bind accepts any view type under this ID.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final CustomGradientTextView gradientText;

  private FragmentOnBoardingOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull View divider,
      @NonNull AppCompatTextView titleText, @NonNull CustomGradientTextView gradientText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.divider = divider;
    this.titleText = titleText;
    this.gradientText = gradientText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; with false, a given parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.f0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingOneBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    // Because id is assigned before each search, a break leaves it on the failing view. For
    // example, if the image and divider are found but the title is not, id is R.id.u7 when the
    // block exits.
    missingId: {
      id = R.id.d3;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.m3;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.u7;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.J7;
      CustomGradientTextView gradientText = ViewBindings.findChildViewById(rootView, id);
      if (gradientText == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another root type fails here with ClassCastException.
      return new FragmentOnBoardingOneBinding((ConstraintLayout) rootView, imageView, divider,
          titleText, gradientText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
