/*
 * Binds a view tree rooted at a RelativeLayout, exposing a CustomSearchView, a RecyclerView, a
 * progress bar, and several text, image and layout children, plus a nested binding for an included
 * shimmer layout. Callers inflate through either overload or pass a root to bind. bind finds each
 * child by id in a fixed order, wraps the shimmer view, and passes everything to the private
 * constructor. The root is exposed twice, through getRoot and as the public rootLayout field. A
 * missing child stops binding with a NullPointerException naming its id.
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

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout noResultsLayout;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final RecyclerView resultsList;

  /**
   * Same object as the private rootView: bind casts the root once and passes that reference for
   * both parameters.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final CustomSearchView searchView;

  /**
   * Nested binding for the included layout, built from the found view rather than stored as a raw
   * View.
   */
  @NonNull
  public final ShimmerLayout50Binding shimmerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout topBar2;

  /**
   * After rootView the parameters follow name order, not lookup order, so the call in bind must
   * match them position by position. Several share the ImageView, TextView or RelativeLayout type,
   * so swapping two would still compile.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout emptyState, @NonNull TextView hintText,
      @NonNull LinearLayout noResultsLayout, @NonNull ProgressBar progressBar4,
      @NonNull RecyclerView resultsList, @NonNull RelativeLayout rootLayout,
      @NonNull ImageView searchIcon, @NonNull CustomSearchView searchView,
      @NonNull ShimmerLayout50Binding shimmerLayout, @NonNull TextView titleText,
      @NonNull RelativeLayout topBar, @NonNull RelativeLayout topBar2) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyState = emptyState;
    this.hintText = hintText;
    this.noResultsLayout = noResultsLayout;
    this.progressBar4 = progressBar4;
    this.resultsList = resultsList;
    this.rootLayout = rootLayout;
    this.searchIcon = searchIcon;
    this.searchView = searchView;
    this.shimmerLayout = shimmerLayout;
    this.titleText = titleText;
    this.topBar = topBar;
    this.topBar2 = topBar2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never asks the inflater to attach, so the returned view is the new root. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose id is then reported.
    int id;
    missingId: {
      id = R.id.j;
      CustomSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.S0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.G1;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.S1;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.D3;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.y4;
      ProgressBar progressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar4 == null) {
        break missingId;
      }

      // Cast instead of a lookup: a root that is not a RelativeLayout throws ClassCastException
      // here, after six lookups have succeeded and before the rest run.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.s5;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.w5;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.x5;
      RelativeLayout topBar2 = ViewBindings.findChildViewById(rootView, id);
      if (topBar2 == null) {
        break missingId;
      }

      id = R.id.u6;
      View shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }
      // Runs only after the shimmer view is found. The nested bind is called in the middle of the
      // sequence, so it runs before noResultsLayout and hintText are checked.
      ShimmerLayout50Binding binding_shimmerLayout = ShimmerLayout50Binding.bind(shimmerLayout);

      id = R.id.l7;
      LinearLayout noResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultsLayout == null) {
        break missingId;
      }

      id = R.id.S8;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout parameters, which is why the two
      // references are identical.
      return new ActivitySearchBinding(rootLayout, backButton, emptyState, hintText,
          noResultsLayout, progressBar4, resultsList, rootLayout, searchIcon, searchView,
          binding_shimmerLayout, titleText, topBar, topBar2);
    }
    // getResourceName gives the failing id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
