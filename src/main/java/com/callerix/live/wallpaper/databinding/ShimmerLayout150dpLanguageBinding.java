/*
 * Binds a RelativeLayout root to two required children, a plain loading View and a
 * ShimmerFrameLayout. bind finds both by id and stores them in public final fields for callers to
 * use.
 */
package com.callerix.live.wallpaper.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callerix.live.wallpaper.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerLayout150dpLanguageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View loadingView;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    private ShimmerLayout150dpLanguageBinding(@NonNull RelativeLayout rootView,
                                              @NonNull View loadingView, @NonNull ShimmerFrameLayout shimmerLayout) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShimmerLayout150dpLanguageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before it searches, so breaking out of this block leaves id
        // naming the first child that was missing; G4 is checked before v6.
        missingId:
        {
            id = R.id.G4;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.v6;
            ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayout == null) {
                break missingId;
            }

            // The root passed in must be a RelativeLayout, or this cast throws ClassCastException.
            return new ShimmerLayout150dpLanguageBinding((RelativeLayout) rootView, loadingView, shimmerLayout);
        }
        // Turns the missing id into its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
