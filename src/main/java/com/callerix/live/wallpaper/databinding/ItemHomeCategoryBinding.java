/*
 * Wraps one ConstraintLayout as this binding's root; the private constructor stores it in a final
 * field, so getRoot always returns that same non-null view.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeCategoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemHomeCategoryBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
