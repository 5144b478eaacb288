/*
 * Image view that clips everything it draws to a rectangle with rounded corners.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedEdgeImageView extends AppCompatImageView {

    public RoundedEdgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedEdgeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path clippingPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        float rxvalue = 18.0f;
        float ryvalue = 18.0f;
        clippingPath.addRoundRect(rect, rxvalue, ryvalue, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image itself is drawn inside the rounded
        // path; the radius of 18 is in raw pixels, so corners look smaller on denser screens.
        canvas.clipPath(clippingPath);
        super.onDraw(canvas);
    }
}
