/*
 * Binds a layout with a LinearLayout root to a RecyclerView and a preview ImageView. inflate
 * builds the tree and calls bind, which checks both children in order and either constructs the
 * binding or throws for the first missing ID.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;

public final class FragmentThemeEdgelightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView themeList;

  @NonNull
  public final ImageView previewImage;

  private FragmentThemeEdgelightBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView themeList, @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.themeList = themeList;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeEdgelightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.h0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeEdgelightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    // If the list is missing, id is R.id.n5 at the break. If the list is found but the preview is
    // not, id is R.id.K6.
    missingId: {
      id = R.id.n5;
      RecyclerView themeList = ViewBindings.findChildViewById(rootView, id);
      if (themeList == null) {
        break missingId;
      }

      id = R.id.K6;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws ClassCastException.
      return new FragmentThemeEdgelightBinding((LinearLayout) rootView, themeList, previewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
