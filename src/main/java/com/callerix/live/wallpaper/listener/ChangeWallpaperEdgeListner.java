package com.callerix.live.wallpaper.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.callerix.live.wallpaper.asynctask.DecodeEdgeResource;
import com.callerix.live.wallpaper.edgelight.EdgeBorderBorderLightAnimate;
import com.callerix.live.wallpaper.utils.CommonUtils;

import java.util.Arrays;

/**
 * Applies a named shape, an image file or a colour to an edge animator. Images are scaled to the
 * screen size given at construction.
 */
public class ChangeWallpaperEdgeListner {
    private final EdgeBorderBorderLightAnimate lightAnimate;
    private final Context context;
    private final int screenWidth;
    private final int screenHeight;

    public ChangeWallpaperEdgeListner(EdgeBorderBorderLightAnimate lightAnimate, Context context, int screenWidth, int screenHeight) {
        this.lightAnimate = lightAnimate;
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Strokes the border with the shape's drawable, decoded in the background. "line" strokes it
     * with the plain gradient.
     */
    public void setShape(final String shape) {
        new DecodeEdgeResource(context, shape, new DecodeEdgeResource.CallBack() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                lightAnimate.setBitmapStroke(shape, bitmap);
            }
        }).execute();
    }

    /**
     * Strokes the border with the image at the given file path.
     */
    public void setTexture(String path) {
        lightAnimate.setBitmapStroke(path, BitmapFactory.decodeFile(path));
    }

    public void setBorderPath(String path) {
        setTexture(path);
    }

    public void setGlowPath(String path) {
        setTexture(path);
    }

    /**
     * Draws the image at the given file path behind the border, at screen size.
     */
    public void setImagePath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
        }
        lightAnimate.setBackground(bitmap);
    }

    /**
     * Lights the whole border in one colour, given as "#RRGGBB" or "#AARRGGBB".
     */
    public void setEdgeColor(String hex) {
        int[] colors = new int[7];
        Arrays.fill(colors, Color.parseColor(hex));
        lightAnimate.setColors(colors);
    }

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn at its intrinsic size.
     * Null gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return CommonUtils.drawableToBitmap(drawable, -1);
    }
}
