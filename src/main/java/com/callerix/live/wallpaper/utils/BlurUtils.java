/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur, set up through chained setters and
 * run by blur(). The source is first scaled down by scale, so the result is smaller than the
 * input: with the default 0.5 a 1080x1920 bitmap comes back as 540x960, blurred with radius 10.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    private Context context;
    private float radius = 10F;
    private float scale = 0.5F;

    private Bitmap sourceBitmap;

    public static BlurUtils create(Context c){
        BlurUtils blurUtils = new BlurUtils(c);
        return blurUtils;
    }

    private BlurUtils(Context c){
        context = c;
    }

    /**
     * Returns null when no source is set. The scaled copy backs both allocations and receives the
     * blurred pixels; all RenderScript objects are destroyed before returning.
     */
    private Bitmap blurBitmap(){
        if (sourceBitmap == null) return null;

        int width = Math.round(sourceBitmap.getWidth() * scale);
        int height = Math.round(sourceBitmap.getHeight() * scale);

        Bitmap imageToBlur = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);

        RenderScript renderScript = RenderScript.create(context);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, imageToBlur);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, imageToBlur);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setRadius(radius);
        blur.setInput(blurInput);
        blur.forEach(blurOutput);

        blurOutput.copyTo(imageToBlur);

        blurInput.destroy();
        blurOutput.destroy();
        blur.destroy();
        renderScript.destroy();

        return imageToBlur;
    }

    public Bitmap blur(){
        return blurBitmap();
    }

    /**
     * Keeps scale in (0, 1]: values above 1 become 1, zero or negative values become 0.3, so 1.5
     * gives 1 and -2 gives 0.3.
     */
    public BlurUtils setScale(float scale){
        try {
            if (scale > 1)
                this.scale = 1;
            else if (scale <= 0)
                this.scale = 0.3F;
            else
                this.scale = scale;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return this;
    }

    public BlurUtils setSource(Bitmap bitmap){
        this.sourceBitmap = bitmap;
        return this;
    }

    /**
     * ScriptIntrinsicBlur accepts radii in (0, 25]; values of 25 or more and values of 0 or less
     * both become 25, so setRadius(0) gives the strongest blur.
     */
    public BlurUtils setRadius(float r){
        if (r >= 25F || r <= 0)
            radius = 25F;
        else
            radius = r;
        return this;
    }

}
