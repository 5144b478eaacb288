/*
 * Binds a view tree rooted at a RelativeLayout, giving typed access to five of its children and to
 * a nested binding for an included shimmer layout. Both inflate overloads end in bind. bind finds
 * each child by id in a fixed order, wraps the shimmer view in its own binding, and builds the
 * object only if every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.callerix.live.wallpaper.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityOnBoardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonBar;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final AppCompatTextView skipText;

  /**
   * Holds a nested binding object rather than a View; the included layout's own children are
   * reached through it.
   */
  @NonNull
  public final ShimmerLayout150dpLanguageBinding shimmerLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityOnBoardingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonBar, @NonNull LinearLayout indicatorLayout,
      @NonNull AppCompatTextView skipText,
      @NonNull ShimmerLayout150dpLanguageBinding shimmerLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.indicatorLayout = indicatorLayout;
    this.skipText = skipText;
    this.shimmerLayout = shimmerLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the new root is returned and the parent only supplies layout
    // params. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.a;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // The found view is passed to the nested binding class's bind, and that result, not the raw
      // view, goes to the constructor. This call happens before the remaining lookups run.
      ShimmerLayout150dpLanguageBinding binding_shimmerLayout = ShimmerLayout150dpLanguageBinding.bind(shimmerLayout);

      id = R.id.O;
      AppCompatTextView skipText = ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      id = R.id.q1;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.r1;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.Z3;
      RelativeLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.F4;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout fails here with
      // ClassCastException after every lookup has passed.
      return new ActivityOnBoardingBinding((RelativeLayout) rootView, buttonBar, indicatorLayout,
          skipText, binding_shimmerLayout, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
