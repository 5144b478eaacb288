/*
 * Holds a single AppCompatTextView as the whole binding root; it is set once by the private
 * constructor and returned unchanged from getRoot on every call.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class RecentSearchDropDownViewBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    private RecentSearchDropDownViewBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

}
