package com.callerix.live.wallpaper.parallax.core;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Utilities for blurring a {@link Pixmap} into another {@link Pixmap} using the fast blur algorithm are provided by this class. */
public class BlurUtils {

    public static Pixmap blur (Pixmap src, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth,
                               int dstHeight, int radius, int passes, boolean disposePixmap) {

        // simplest case is identity

        final boolean isIdentitySrc = srcX == 0 && srcY == 0 && srcWidth == src.getWidth() && srcHeight == src.getHeight();
        // Destination size is compared against the source size, so only a full-size, unscaled copy
        // counts as identity.
        final boolean isIdentityDst = dstX == 0 && dstY == 0 && dstWidth == src.getWidth() && dstHeight == src.getHeight();
        Pixmap inputPixmap;
        boolean disposeInput = false;
        // The source is reused only when it is already RGBA8888, because blurBuffer requires
        // exactly 4 bytes per pixel.
        if (isIdentitySrc && isIdentityDst && src.getFormat() == Pixmap.Format.RGBA8888) {
            inputPixmap = src;

            // disposeInput is already false
            if (disposePixmap) disposeInput = true;

        } else {
            inputPixmap = new Pixmap(dstWidth, dstHeight, Pixmap.Format.RGBA8888);
            // The chosen source region is drawn into a dstWidth x dstHeight RGBA8888 copy, which
            // also converts the format.
            inputPixmap.drawPixmap(src, srcX, srcY, srcWidth, srcHeight, dstX, dstY, dstWidth, dstHeight);
            // the temporary copy is always released once blurred
            disposeInput = true;

            if (disposePixmap) src.dispose();
        }

        // toArgbInts reads with relative get(), so the pixel buffer's position must start at zero
        // and is left advanced afterwards.
        ByteBuffer outRGBA = blurBuffer(inputPixmap.getPixels(), dstWidth, dstHeight, radius, passes);

        Pixmap out = new Pixmap(dstWidth, dstHeight, Pixmap.Format.RGBA8888);
        // clear() lets the copy start at index 0, and flip() then rewinds the buffer for readers.
        ByteBuffer pixels = out.getPixels();
        ((Buffer) pixels).clear();
        pixels.put(outRGBA);
        ((Buffer) pixels).flip();

        // dispose the temporarily allocated pixmap, or the source when requested
        if (disposeInput) inputPixmap.dispose();

        return out;
    }

    /** Returns a RGBA buffer with blur applied. The input buffer must be in RGBA format.
     * <p>
     * The buffer pixels are represented in int format, where each pixel is 4 bytes: 3 bytes for the color, and 1 byte for the
     * alpha channel. As listed below (from last byte to first byte)
     * <p>
     * - alpha channel <br>
     * - blue channel <br>
     * - green channel <br>
     * - red channel <br>
     * <p>
     * Use a {@link ByteBuffer} with {@link ByteBuffer#getInt()} method for reading values.
     * @param blur the radius of the blur, more is more blurry.
     * @param passes passes and blur amount. Three or more provides a good approximate of a true Gaussian blur.
     * @return a ByteBuffer containing the blurred image, the image described by {@link Pixmap.Format#RGBA8888}
     * @see #blur(Pixmap, int, int, int, int, int, int, int, int, int, int, boolean) */
    public static ByteBuffer blurBuffer (ByteBuffer inputRGBA, int width, int height, int blur, int passes) {
        // for RGBA8888 format
        if (inputRGBA.limit() != width * height * 4) {
            // A 10x10 image needs a limit of exactly 400 bytes.
            throw new IllegalArgumentException("inputRGBA must be in RGBA format");
        }

        int[] argbInts = toArgbInts(inputRGBA);
        int[] start = blurPixels(argbInts, width, height, blur, passes);
        ByteBuffer outRGBA = toByteBuffer(start);
        return outRGBA;
    }

    /**
     * start is never modified, and passes of 0 returns an unblurred copy. Repeated horizontal and
     * vertical box passes approximate a Gaussian.
     */
    public static int[] blurPixels (int[] start, int wid, int hgt, int blur, int passes) {
        int len = wid * hgt;
        int[] scratch = new int[len];
        int[] temp = new int[len];

        // active color buffer should be 1st
        System.arraycopy(start, 0, scratch, 0, len);

        int radius = blur;
        for (int i = 0; i < passes; i++) {
            // horizontal pass:
            boxBlurPass(scratch, temp, wid, hgt, radius);
            // vertical pass:
            boxBlurPass(temp, scratch, hgt, wid, radius);
        }

        return scratch;
    }

    /* Performs a horizontal pass, flipping input and output args for vertical. */
    public static void boxBlurPass (int[] input, int[] output, int width, int height, int blurRadius) {
        int fullRadius = blurRadius * 2 + 1;
        // The first pixel is counted halfRadius times, standing in for itself and the clamped
        // pixels left of the edge.
        int halfRadius = blurRadius + 1;

        // lookup tables optimizations
        int[] divide = new int[256 * fullRadius];
        for (int i = 0; i < divide.length; i++) {
            divide[i] = i / fullRadius;
        }

        int[] clampedRadius = new int[halfRadius];
        if (blurRadius < width) {
            // simple
            for (int i = 0; i < halfRadius; i++) {
                clampedRadius[i] = i;
            }
        } else {
            // more complex, when we go over bounds
            for (int i = 0; i < width; i++) {
                clampedRadius[i] = i;
            }
            for (int i = width; i < halfRadius; i++) {
                clampedRadius[i] = width - 1;
            }
        }

        int inIndex = 0;

        // for each row
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int pixel = input[inIndex];
            // Channels are packed with red in the top byte and alpha in the low byte, as
            // toArgbInts builds them. The mask drops sign extension from >>.
            int targetR = ((pixel >> 24) & 0xff) * halfRadius;
            int targetG = ((pixel >> 16) & 0xff) * halfRadius;
            int targetB = ((pixel >> 8) & 0xff) * halfRadius;
            int targetA = ((pixel) & 0xff) * halfRadius;

            // read ahead
            for (int x = 1; x <= blurRadius; x++) {
                int pixel2 = input[clampedRadius[x] + inIndex];
                // add in each channel (shift down as we go)
                targetR += ((pixel2 >> 24) & 0xff);
                targetG += ((pixel2 >> 16) & 0xff);
                targetB += ((pixel2 >> 8) & 0xff);
                targetA += ((pixel2) & 0xff);
            }

            // for each col, apply sliding starting
            for (int x = 0; x < width; x++) {
                // Each lookup yields 0..255, so the shifted channels never overlap.
                output[outIndex] = (divide[targetR] << 24) |
                    (divide[targetG] << 16) |
                    (divide[targetB] << 8) |
                    (divide[targetA]);

                // The window slides one step: pixel x+radius+1 enters and pixel x-radius leaves,
                // both clamped to the row's edges.
                int nextX = (x + halfRadius);
                if (nextX >= width) {
                    nextX = width - 1;
                }

                int previousX = (x - blurRadius);
                if (previousX < 0) {
                    previousX = 0;
                }

                int oldPixel = input[inIndex + previousX];
                int newPixel = input[inIndex + nextX];

                targetR += (((newPixel >> 24) & 0xff)
                    - ((oldPixel >> 24) & 0xff));
                targetG += (((newPixel >> 16) & 0xff)
                    - ((oldPixel >> 16) & 0xff));
                targetB += (((newPixel >> 8) & 0xff)
                    - ((oldPixel >> 8) & 0xff));
                targetA += (((newPixel) & 0xff)
                    - ((oldPixel) & 0xff));
                outIndex += height;
            }
            inIndex += width;
        }
    }

    public static int[] toArgbInts (ByteBuffer inputRGBA) {
        int len = inputRGBA.limit() / 4;
        int[] ints = new int[len];
        for (int i = 0; i < len; i++) {
            // Bytes are consumed in R, G, B, A order, advancing the buffer's position.
            int r = inputRGBA.get() & 0xff;
            int g = inputRGBA.get() & 0xff;
            int b = inputRGBA.get() & 0xff;
            int a = inputRGBA.get() & 0xff;
            ints[i] = (r << 24) | (g << 16) | (b << 8) | a;
        }
        return ints;
    }

    public static ByteBuffer toByteBuffer (int[] blurPixels) {
        ByteBuffer pixels = BufferUtils.newByteBuffer(blurPixels.length * 4);
        for (int i : blurPixels) {
            // back to RGBA8888
            byte r = (byte) ((i & 0xff000000) >>> 24);
            byte g = (byte) ((i & 0x00ff0000) >>> 16);
            byte b = (byte) ((i & 0x0000ff00) >>> 8);
            byte a = (byte) ((i & 0x000000ff));
            pixels.put(r).put(g).put(b).put(a);
        }
        ((Buffer) pixels).flip();
        return pixels;
    }
}
