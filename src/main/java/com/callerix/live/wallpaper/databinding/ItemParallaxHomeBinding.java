/*
 * Wraps a single CardView as this binding's root; the private constructor sets it once, and
 * getRoot returns that same instance on each call.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemParallaxHomeBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    private ItemParallaxHomeBinding(@NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

}
