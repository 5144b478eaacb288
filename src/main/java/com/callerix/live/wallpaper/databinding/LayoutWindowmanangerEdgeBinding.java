/*
 * Holds one LinearLayout as this binding's root; the private constructor sets the final field
 * once, and getRoot returns that same non-null view each time.
 */
package com.callerix.live.wallpaper.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutWindowmanangerEdgeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LayoutWindowmanangerEdgeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
