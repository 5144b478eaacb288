/*
 * Binds the onboarding page layout, whose root is a ConstraintLayout, to typed fields for two
 * cards, two images, a Lottie animation, two text views and a gradient text view. inflate builds
 * the tree and calls bind. bind finds each child in a fixed order, and either all are present and
 * the private constructor receives them, or the first missing one causes a NullPointerException
 * that names its ID.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.CustomGradientTextView;
import com.airbnb.lottie.LottieAnimationView;

public final class FragmentOnBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardOne;

  @NonNull
  public final CardView cardTwo;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  /**
   * The type comes from the Lottie library, so lookups under this ID must find a
   * LottieAnimationView for the assignment in bind to succeed.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final CustomGradientTextView gradientText;

  private FragmentOnBoardingBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardOne,
      @NonNull CardView cardTwo, @NonNull AppCompatImageView imageOne,
      @NonNull AppCompatImageView imageTwo, @NonNull LottieAnimationView animationView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull CustomGradientTextView gradientText) {
    this.rootView = rootView;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.animationView = animationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.gradientText = gradientText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply LayoutParams without attaching; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.e0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    // id is set before every search, so after a break it names the failing view. For example, if
    // both cards are found but the first image is not, the block exits with id equal to R.id.a3
    // and that resource name goes into the message.
    missingId: {
      id = R.id.o1;
      CardView cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = R.id.p1;
      CardView cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = R.id.a3;
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.d3;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.e3;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.q7;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.u7;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.J7;
      CustomGradientTextView gradientText = ViewBindings.findChildViewById(rootView, id);
      if (gradientText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails with
      // ClassCastException after every lookup has succeeded.
      return new FragmentOnBoardingBinding((ConstraintLayout) rootView, cardOne, cardTwo, imageOne,
          imageTwo, animationView, titleText, subtitleText, gradientText);
    }
    // Only reachable by a break, so id here is always the first missing child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
