/*
 * Wraps a single CardView as the binding root; the private constructor stores it once, and getRoot
 * returns that same instance on every call.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ListBannerAdBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    private ListBannerAdBinding(@NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

}
