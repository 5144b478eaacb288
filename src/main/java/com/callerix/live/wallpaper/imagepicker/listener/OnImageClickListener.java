package com.callerix.live.wallpaper.imagepicker.listener;

import android.view.View;

public interface OnImageClickListener {
    /**
     * Called before a tapped image is selected or deselected. Returning false keeps an unselected
     * image unselected.
     */
    boolean onImageClick(View view, int position, boolean isSelected);
}
