/*
 * Wraps one RelativeLayout as the binding root; the private constructor assigns the final field
 * once, and getRoot returns that same instance every time.
 */
package com.callerix.live.wallpaper.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NoInternetDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private NoInternetDialogBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
