/*
 * Keeps one MaterialCardView as the root of this binding; the final field is set only in the
 * private constructor, so getRoot always returns that view.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class LoaderDialogEdgeBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    private LoaderDialogEdgeBinding(@NonNull MaterialCardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

}
