/*
 * An image view that shows an edge bitmap built by GetEdgeBitMap at screen size, clipped to
 * rounded corners and measured at a 9:16 portrait ratio. The bitmap arrives through a callback
 * whose result is reposted to the main looper before the image is set. Each draw rebuilds the clip
 * path from the current size and corner radius.
 */
package com.callerix.live.wallpaper.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.callerix.live.wallpaper.asynctask.GetEdgeBitMap;

public class RadioImageEdgeView extends AppCompatImageView {
    private int screenWidth;
    private int screenHeight;

    private float cornerRadius;
    private Path clipPath;

    public RadioImageEdgeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initDimensions();
    }

    public RadioImageEdgeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        initDimensions();
    }

    private void initDimensions() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The default radius in pixels; setCornerRadius changes it and redraws.
        cornerRadius = 50.0f;
        clipPath = new Path();
    }

    public void loadEdgeBitmap(int shape, String backgroundColor, String imagePath) {
        new GetEdgeBitMap(getContext(), screenWidth, screenHeight, shape, backgroundColor, imagePath, new GetEdgeBitMap.CallBack() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // The view is updated from the main looper wherever the callback itself runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or zero-sized bitmap is only logged, and the previous image
                        // stays.
                        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                            Log.d("RadioImageEdgeView", "run: bitmap null");
                        } else {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).execute();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // One path object is reused, reset and rebuilt on each draw so it matches the current
        // bounds and radius.
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height depends on the width alone, and integer division truncates: a width of 1080 gives
        // 1920, and 100 gives 177.
        int height = width * 16 / 9;

        setMeasuredDimension(width, height);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }
}
