/*
 * layoutImage fits the bitmap into imageRect, in view coordinates, and resets cropRect inside it.
 * Touches pick a target with grab and move cropRect with drag, clamped to imageRect; onDraw dims
 * the image outside cropRect, and getCroppedImage maps cropRect back to bitmap pixels. A bitmap
 * set before the view has a size is laid out only when onSizeChanged runs, and any resize resets
 * the window.
 */
package com.callerix.live.wallpaper.photocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop window over it, first inset by a tenth on each
 * side. Dragging inside the window moves it, dragging a corner resizes it; it stays on the image.
 * getCroppedImage() returns the part of the bitmap inside the window.
 */
public class CropImageView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    /**
     * A touch within this many pixels of a corner grabs that corner.
     */
    private final float touchRadius;
    /**
     * Smallest width and height that a corner drag leaves the window.
     */
    private final float minSize;
    private Bitmap bitmap;
    // -1 none, 0-3 the corner held (left-top, right-top, right-bottom, left-bottom), 4 the window
    private int dragged = -1;
    /**
     * Position of the previous touch event; each move drags by the difference from it.
     */
    private float lastX;
    private float lastY;

    /** What the crop screen returns: the cropped image and the image it was cut from. */
    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;

        CropResult(Uri originalUri, Uri uri) {
            this.originalUri = originalUri;
            this.uri = uri;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 48 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage(getWidth(), getHeight());
        invalidate();
    }

    public Bitmap getCroppedImage() {
        // Before any layout cropRect is empty, so the whole bitmap comes back.
        if (bitmap == null || cropRect.isEmpty()) {
            return bitmap;
        }
        // One factor serves both axes because fitting keeps the aspect ratio. Example: a 1000 x
        // 500 bitmap in a 500 x 500 view gives imageRect (0,125)-(500,375) and window
        // (50,150)-(450,350); scale is 2, so x is 100, y 50, width 800, height 400.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Min keeps rounding from running past the bitmap's right or bottom edge.
        int width = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
        // At least 1 pixel each way, since createBitmap rejects a zero size.
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, width), Math.max(1, height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    /** Fits the bitmap in the centre of a w x h view and resets the crop window. */
    private void layoutImage(int w, int h) {
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // The smaller ratio makes the whole bitmap fit, centred, with empty bands on the other
        // axis.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float iw = bitmap.getWidth() * scale;
        float ih = bitmap.getHeight() * scale;
        imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        cropRect.set(imageRect);
        cropRect.inset(iw / 10, ih / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        Path outside = new Path();
        // Even-odd fill paints only the band inside imageRect but outside cropRect.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = grab(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    drag(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            // Up, cancel and any other action end the drag.
            default:
                dragged = -1;
        }
        // Stored on every event, so the first move is measured from the down point.
        lastX = x;
        lastY = y;
        // Without a bitmap the view declines the gesture and gets no more of its events.
        return bitmap != null;
    }

    private int grab(float x, float y) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are tested before the interior, so a touch near a corner resizes rather than
            // moves.
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? 4 : -1;
    }

    private void drag(float dx, float dy) {
        if (dragged == 4) {
            // Clamps the shift so no edge leaves imageRect; for example, with the window 10 px
            // from the image's left edge, a dx of -30 becomes -10.
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        // Corners 0 and 3 move the left edge, 1 and 2 the right; each edge stops at the image edge
        // and minSize from the opposite side.
        if (dragged == 0 || dragged == 3) {
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - minSize, cropRect.left + dx));
        } else {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + minSize, cropRect.right + dx));
        }
        // Corners 0 and 1 move the top edge, 2 and 3 the bottom, with the same limits.
        if (dragged == 0 || dragged == 1) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - minSize, cropRect.top + dy));
        } else {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + minSize, cropRect.bottom + dy));
        }
    }
}
