/*
 * Darkens a bitmap through a small builder. create binds a Context, setBitmap and setDarkness
 * store the inputs, and build draws the source into a new bitmap of the same size and config
 * through a black color filter in OVERLAY mode. setBitmap must be called before build.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

public class DarkUtils {

    private Bitmap bitmap;
    private int filterColor;
    private Context context;

    public static DarkUtils create(Context context) {
        return new DarkUtils(context);
    }

    private DarkUtils(Context context) {
        this.context = context;
    }

    private Bitmap applyDarkFilter() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap darkBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.setColorFilter(filterColor, PorterDuff.Mode.OVERLAY);
        drawable.draw(new Canvas(darkBitmap));
        return darkBitmap;
    }

    public Bitmap build()  {
        return applyDarkFilter();
    }

    public DarkUtils setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public DarkUtils setDarkness(int darkness) {
        // The alpha is darkness*3+100, e.g. darkness 20 gives 160; Color.argb expects 0..255,
        // which holds for darkness from -33 to 51.
        this.filterColor = Color.argb(darkness * 3 + 100, 0, 0, 0);
        return this;
    }
}
