/*
 * Fills an image view with a full-screen bitmap taken from the current system wallpaper, from an
 * image file, or from a solid colour. The screen size is read once at construction. It serves both
 * as the Glide load size and as the size of colour fills. File loads finish later, and
 * pendingTarget ensures that only the most recent load can set the image.
 */
package com.callerix.live.wallpaper.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.callerix.live.wallpaper.listener.ChangeWallpaperEdgeListner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class CustomEdgeImage extends AppCompatImageView  {
    private int screenWidth;
    private int screenHeight;
    /**
     * The Glide target of the latest file load, or null; a target applies its bitmap only while it
     * is still this value.
     */
    private CustomTarget<Bitmap> pendingTarget;

    public CustomEdgeImage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initScreenSize();
    }

    private void initScreenSize() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public void setEdgeSource(int sourceType, String colorCode, String location) {
        Bitmap drawableAsBitmap;
        // Clearing this first means a file load started by an earlier call is ignored when it
        // completes, even if this call shows a colour or the wallpaper.
        pendingTarget = null;

        // Determine bitmap content based on sourceType
        if (sourceType == 1) {
            // From system wallpaper
            drawableAsBitmap = ChangeWallpaperEdgeListner.drawableToBitmap(
                    WallpaperManager.getInstance(getContext()).getDrawable()
            );
        } else if (sourceType == 2) {
            // From local image file, falling back to a solid color when it is missing
            if (location == null) return;

            // A null location leaves the current image unchanged, and a path with no file behind
            // it falls back to the colour fill below.
            if (new File(location).exists()) {
                // The bitmap is delivered later, so this branch returns without setting any image
                // now.
                Glide.with(getContext()).asBitmap()
                        .load(location)
                        .override(screenWidth, screenHeight)
                        .into(pendingTarget = new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (pendingTarget == this) setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) { }
                        });
                return;
            } else {
                drawableAsBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(drawableAsBitmap);
                // A null colorCode gives black, and Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                canvas.drawColor(colorCode == null ? Color.parseColor("#000000") : Color.parseColor(colorCode));
            }
        } else {
            // From solid color
            drawableAsBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(drawableAsBitmap);
            canvas2.drawColor(colorCode == null ? Color.parseColor("#000000") : Color.parseColor(colorCode));
        }

        setImageBitmap(drawableAsBitmap);
    }

    public CustomEdgeImage(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initScreenSize();
    }
}
