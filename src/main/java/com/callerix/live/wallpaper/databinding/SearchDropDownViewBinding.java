/*
 * Keeps one TextView as the root of this binding; the private constructor stores it once, and
 * getRoot returns that same instance each time.
 */
package com.callerix.live.wallpaper.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchDropDownViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private SearchDropDownViewBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

}
