/*
 * An image view whose measured height is taken from its width.
 */
package com.callerix.live.wallpaper.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareEdgeImageView extends AppCompatImageView {
    public SquareEdgeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareEdgeImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // The raw width measure spec becomes both width and height, replacing the height spec and
        // the size super measured.
        setMeasuredDimension(i, i);
    }
}
