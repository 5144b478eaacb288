/*
 * A view that draws an animated light border by delegating nearly all work to an
 * EdgeBorderBorderLightAnimate. Both constructors build that animator and a
 * ChangeWallpaperEdgeListner bound to it and to the screen size. Most public setters forward
 * straight to one of the two. Image paths are decoded through DecodeEdgeResource and handed to the
 * animator as a stroke bitmap. onLayout passes the view's size to the animator, and onDraw draws a
 * frame and schedules the next one, so the animation runs for as long as the view keeps being
 * drawn.
 */
package com.callerix.live.wallpaper.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.callerix.live.wallpaper.asynctask.DecodeEdgeResource;
import com.callerix.live.wallpaper.edgelight.EdgeBorderBorderLightAnimate;
import com.callerix.live.wallpaper.listener.ChangeWallpaperEdgeListner;

public class EdgeBorderLightView extends View {
    /**
     * Public so callers can reach animator settings that this view does not forward.
     */
    public EdgeBorderBorderLightAnimate lightAnimate;
    private ChangeWallpaperEdgeListner wallpaperListener;

    public EdgeBorderLightView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public EdgeBorderLightView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        lightAnimate = new EdgeBorderBorderLightAnimate(getContext());
        // The listener gets the screen size, not the view's size; the view's own size reaches the
        // animator only in onLayout.
        wallpaperListener = new ChangeWallpaperEdgeListner(lightAnimate, getContext(),
                getContext().getResources().getDisplayMetrics().widthPixels,
                getContext().getResources().getDisplayMetrics().heightPixels);
    }

    public void setAnimateSize(int width, int height) {
        lightAnimate.setInset(width, height);
    }

    public void setLightWidth(int width) {
        lightAnimate.setStrokeWidth(width);
    }

    /**
     * Forwards the flag to the animator's setMirrored.
     */
    public void setAnimating(boolean set) {
        lightAnimate.setMirrored(set);
    }

    public void setSpeed(int speed) {
        lightAnimate.setSpeed(speed);
    }

    public void setColors(int[] lightColor) {
        lightAnimate.setColors(lightColor);
    }

    public void setShape(String path) {
        wallpaperListener.setShape(path);
    }

    public void setTexture(String path) {
        wallpaperListener.setTexture(path);
    }

    /**
     * Forwards to setShape on the animator: the hole's shape, centre, half sizes and corner.
     */
    public void configureBorder(String path, int length, int animateType, int speed, int lightSize, int lightColors) {
        lightAnimate.setShape(path, length, animateType, speed, lightSize, lightColors);
    }

    public void setBorderPath(String path) {
        wallpaperListener.setBorderPath(path);
    }

    /**
     * Forwards to setPattern on the animator: the infility loop's shape and sizes.
     */
    public void configureLight(String soundLevel, int min, int max, int bassSpeed, int midSpeed) {
        lightAnimate.setPattern(soundLevel, min, max, bassSpeed, midSpeed);
    }

    public void setGlowPath(String path) {
        wallpaperListener.setGlowPath(path);
    }

    /**
     * Forwards every argument, in the same order, to the animator's setCorner.
     */
    public void configureAnimation(boolean animateLightColor, int animateSpeed, int maxSize, int minAlpha, int maxAlpha, int delay) {
        lightAnimate.setCorner(animateLightColor, animateSpeed, maxSize, minAlpha, maxAlpha, delay);
    }

    /**
     * The primary, secondary and background setters all make the same setImagePath call.
     */
    public void setPrimaryImage(String path) {
        wallpaperListener.setImagePath(path);
    }

    public void setSecondaryImage(String path) {
        wallpaperListener.setImagePath(path);
    }

    public void setBackgroundImage(String path) {
        wallpaperListener.setImagePath(path);
    }

    public void setEdgeColor(String hex) {
        wallpaperListener.setEdgeColor(hex);
    }

    public void loadEdgeImage(final String path) {
        // Nothing reaches the animator until the decoded bitmap arrives, and then it receives the
        // bitmap together with its path.
        new DecodeEdgeResource(getContext(), path, new DecodeEdgeResource.CallBack() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                lightAnimate.setBitmapStroke(path, bitmap);
            }
        }).execute();
    }

    public void setupWithImage(final int lightSpeed,
                               final int lightWidth,
                               final int cornerSize,
                               final int[] gradientColors,
                               final String imagePath) {
        // These settings are applied before the decode starts, so they take effect even if the
        // image never arrives.
        lightAnimate.setColors(gradientColors);
        lightAnimate.setSpeed(lightSpeed);
        // cornerSize is used for both inset values.
        lightAnimate.setInset(cornerSize, cornerSize);
        lightAnimate.setStrokeWidth(lightWidth);

        new DecodeEdgeResource(getContext(), imagePath, new DecodeEdgeResource.CallBack() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                lightAnimate.setBitmapStroke(imagePath, bitmap);
            }
        }).execute();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (lightAnimate != null) {
            // The view's size is passed again on every layout pass, followed by a redraw so the
            // border matches the new bounds.
            lightAnimate.setSize(getWidth(), getHeight());
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lightAnimate != null) {
            lightAnimate.draw(canvas);
            // Schedules the next frame about 30 ms ahead, roughly 33 frames per second, and keeps
            // doing so on each draw.
            postInvalidateDelayed(30);
        }
    }
}
