/*
 * Keeps one CardView as the binding root, assigned once by the private constructor and returned
 * unchanged from getRoot on every call.
 */
package com.callerix.live.wallpaper.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class PiclistRowListAlbumBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    private PiclistRowListAlbumBinding(@NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

}
