/*
 * A progress bar that, in both constructors, swaps its indeterminate animation for the app's
 * drawable b after the base constructor has applied the layout attributes.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;

import com.callerix.live.wallpaper.R;

public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIndeterminateDrawable();
    }

    /**
     * This runs after super, so it replaces any indeterminate drawable set from XML attributes or
     * style.
     */
    void applyIndeterminateDrawable() {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.b);
        setIndeterminateDrawable(drawable);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIndeterminateDrawable();
    }
}
