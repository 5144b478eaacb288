/*
 * Binds the home screen layout to typed fields: inflate builds the view tree from a layout
 * resource, and bind then looks up each required child by ID in a fixed order and hands them all
 * to the private constructor. If any child is absent, bind throws instead of returning a partial
 * object, so every public field of a returned instance refers to a found view. The root is exposed
 * through getRoot as a RelativeLayout. One included layout is stored as its own
 * ShimmerLayout300dpBinding rather than as a plain View.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;
import com.callerix.live.wallpaper.utils.CustomSearchView;

/**
 * All references are final, so an instance keeps pointing at the views found when it was bound; a
 * freshly inflated tree needs a new instance from inflate or bind.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomSearchView searchView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout sectionLayout1;

  @NonNull
  public final LinearLayout sectionLayout2;

  @NonNull
  public final LinearLayout sectionLayout3;

  @NonNull
  public final ProgressBar loadingBar1;

  @NonNull
  public final ProgressBar loadingBar2;

  @NonNull
  public final ProgressBar loadingBar3;

  @NonNull
  public final ProgressBar loadingBar4;

  @NonNull
  public final ProgressBar loadingBar5;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView bannerList;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RecyclerView trendingList;

  @NonNull
  public final RecyclerView liveList;

  @NonNull
  public final RecyclerView themeList;

  /**
   * Typed wrapper for the included shimmer layout, built in bind from the child found under its
   * ID, so callers reach the included views through this object.
   */
  @NonNull
  public final ShimmerLayout300dpBinding shimmerBinding;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView labelText1;

  @NonNull
  public final TextView labelText2;

  @NonNull
  public final TextView labelText3;

  @NonNull
  public final TextView labelText4;

  @NonNull
  public final TextView labelText5;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor stores the references as given without further checks.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSearchView searchView, @NonNull ImageView logoImage,
      @NonNull LinearLayout sectionLayout1, @NonNull LinearLayout sectionLayout2,
      @NonNull LinearLayout sectionLayout3, @NonNull ProgressBar loadingBar1,
      @NonNull ProgressBar loadingBar2, @NonNull ProgressBar loadingBar3,
      @NonNull ProgressBar loadingBar4, @NonNull ProgressBar loadingBar5,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView bannerList,
      @NonNull RecyclerView categoryList, @NonNull RelativeLayout emptyLayout,
      @NonNull RecyclerView trendingList, @NonNull RecyclerView liveList,
      @NonNull RecyclerView themeList, @NonNull ShimmerLayout300dpBinding shimmerBinding,
      @NonNull LinearLayout footerLayout, @NonNull TextView labelText1, @NonNull TextView labelText2,
      @NonNull TextView labelText3, @NonNull TextView labelText4, @NonNull TextView labelText5,
      @NonNull LinearLayout bottomLayout) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.logoImage = logoImage;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout2 = sectionLayout2;
    this.sectionLayout3 = sectionLayout3;
    this.loadingBar1 = loadingBar1;
    this.loadingBar2 = loadingBar2;
    this.loadingBar3 = loadingBar3;
    this.loadingBar4 = loadingBar4;
    this.loadingBar5 = loadingBar5;
    this.scrollView = scrollView;
    this.bannerList = bannerList;
    this.categoryList = categoryList;
    this.emptyLayout = emptyLayout;
    this.trendingList = trendingList;
    this.liveList = liveList;
    this.themeList = themeList;
    this.shimmerBinding = shimmerBinding;
    this.footerLayout = footerLayout;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received, already cast to RelativeLayout when the instance
    // was built.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets a non-null parent still supply LayoutParams for the root while
    // leaving attachment to the step below. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.d0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    // Every lookup assigns id before it searches, so a break leaves id holding the ID that failed.
    // For example, if the search view is found but the logo is not, the block exits with id equal
    // to R.id.X0 and the message below names that resource.
    missingId: {
      id = R.id.L0;
      // The result type is inferred from the local variable, so a view of a different class under
      // this ID fails with ClassCastException at the assignment instead of producing null.
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.X0;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.D3;
      LinearLayout sectionLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout1 == null) {
        break missingId;
      }

      id = R.id.U3;
      LinearLayout sectionLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout2 == null) {
        break missingId;
      }

      id = R.id.V3;
      LinearLayout sectionLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout3 == null) {
        break missingId;
      }

      id = R.id.r4;
      ProgressBar loadingBar1 = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar1 == null) {
        break missingId;
      }

      id = R.id.s4;
      ProgressBar loadingBar2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar2 == null) {
        break missingId;
      }

      id = R.id.u4;
      ProgressBar loadingBar3 = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar3 == null) {
        break missingId;
      }

      id = R.id.v4;
      ProgressBar loadingBar4 = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar4 == null) {
        break missingId;
      }

      id = R.id.w4;
      ProgressBar loadingBar5 = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar5 == null) {
        break missingId;
      }

      id = R.id.J4;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.l5;
      RecyclerView bannerList = ViewBindings.findChildViewById(rootView, id);
      if (bannerList == null) {
        break missingId;
      }

      id = R.id.m5;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.w5;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.H5;
      RecyclerView trendingList = ViewBindings.findChildViewById(rootView, id);
      if (trendingList == null) {
        break missingId;
      }

      id = R.id.I5;
      RecyclerView liveList = ViewBindings.findChildViewById(rootView, id);
      if (liveList == null) {
        break missingId;
      }

      id = R.id.L5;
      RecyclerView themeList = ViewBindings.findChildViewById(rootView, id);
      if (themeList == null) {
        break missingId;
      }

      id = R.id.q6;
      // Fetched as a plain View because only the include's root is needed here; the nested binding
      // is built from it right after the null check.
      View shimmerBinding = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBinding == null) {
        break missingId;
      }
      // Only the nested binding is kept, not the raw View; if its bind throws, the exception
      // leaves this method unchanged and no FragmentHomeBinding is created.
      ShimmerLayout300dpBinding binding_shimmerBinding = ShimmerLayout300dpBinding.bind(shimmerBinding);

      id = R.id.n7;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.z8;
      TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = R.id.A8;
      TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = R.id.B8;
      TextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = R.id.C8;
      TextView labelText4 = ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      id = R.id.D8;
      TextView labelText5 = ViewBindings.findChildViewById(rootView, id);
      if (labelText5 == null) {
        break missingId;
      }

      id = R.id.Q8;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The cast means bind requires a RelativeLayout root; any other root type passes all the
      // lookups and then fails here with ClassCastException.
      return new FragmentHomeBinding((RelativeLayout) rootView, searchView, logoImage,
          sectionLayout1, sectionLayout2, sectionLayout3, loadingBar1, loadingBar2, loadingBar3,
          loadingBar4, loadingBar5, scrollView, bannerList, categoryList, emptyLayout, trendingList,
          liveList, themeList, binding_shimmerBinding, footerLayout, labelText1, labelText2,
          labelText3, labelText4, labelText5, bottomLayout);
    }
    // Reached only through a break, so id is the first missing view in lookup order; it is turned
    // into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
