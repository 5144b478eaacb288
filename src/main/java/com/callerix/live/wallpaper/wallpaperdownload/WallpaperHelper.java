/*
 * Sets the device wallpaper from image files, sized to the screen. A draw method measures the real
 * screen size, decodes the file with a sample size chosen from its bounds, and stores the result
 * in the bmp field. A private set method then scales that bitmap, crops extra width around the
 * centre and passes it to WallpaperManager. The two-path variant also decodes a second bitmap and
 * can put the two images on the lock screen and the home screen separately. One shared instance
 * holds the bitmaps and screen size between these calls.
 */
package com.callerix.live.wallpaper.wallpaperdownload;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Keep;

@Keep
public class WallpaperHelper {


    /**
     * Replaced on every getInstance call; the draw methods read it, so getInstance must have run
     * before any draw.
     */
    private static Context mContext;
    private static WallpaperHelper helper;
    private Bitmap bmp, bmp2;
    private WallpaperManager mWallpaperManager;
    private int width, height;

    public static WallpaperHelper getInstance(Context context) {
        if (helper == null) {
            helper = new WallpaperHelper();
        }
        mContext = context;
        return helper;
    }

    /**
     * Scales bmp to the screen size held in width and height, then crops extra width around the
     * centre while leaving extra height in place; drawBitmap must have set bmp, width and height
     * first.
     */
    private void setBitmap(int forScreen) {
        try {

            if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

            }


            int nh;
            int nw;

            // For a landscape image, the height is matched and the width follows the aspect ratio.
            // For example, 2000x1000 on a 1080x2400 screen gives 2000 / (1000 / 2400.0) = 4800, so
            // the size is 4800x2400.
            if (bmp.getWidth() > bmp.getHeight()) {
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());

                float hh = (float) bmp.getWidth() / ((float) bmp.getHeight() / (float) height);
                nh = height;
                nw = (int) (hh);
            } else if (bmp.getHeight() > bmp.getWidth()) {
                nw = width;
                int scaledHeight = (int) (bmp.getHeight() / ((float) bmp.getWidth() / nw));
                nh = height;

                if (scaledHeight < nh) {
                    nw = (int) (nw / ((float) scaledHeight / nh));
                } else {
                    nh = scaledHeight;
                }
            } else {
                nh = height;
                nw = width;
            }

            bmp = Bitmap.createScaledBitmap(bmp, nw, nh, false);

            // Takes a screen-sized window from the horizontal centre; for 4800x2400 on 1080x2400,
            // startX = (4800 - 1080) / 2 = 1860.
            if (nw > width) {
                if (nw - width > 0) {
                    try {
                        int startX = (nw - width) / 2;
                        bmp = Bitmap.createBitmap(bmp, startX, 0, width, height);
                    } catch (Exception e) {
                        Log.e("UHDLOG0", "" + e.getMessage());
                    }
                }

            }

            mWallpaperManager = WallpaperManager.getInstance(mContext);

            // 3 equals FLAG_SYSTEM | FLAG_LOCK, and each flag gets its own setBitmap call; any
            // other value is passed straight through as the which flags.
            if (forScreen == 3) {
                mWallpaperManager.setBitmap(bmp, null, false, WallpaperManager.FLAG_LOCK);
                mWallpaperManager.setBitmap(bmp, null, false, WallpaperManager.FLAG_SYSTEM);
            } else {
                mWallpaperManager.setBitmap(bmp, null, false, forScreen);
            }
        } catch (Exception e) {
            Log.e("UHDLOG1", "" + e.getMessage());
        }

    }

    /**
     * Same fitting steps as setBitmap, applied to bmp; it differs only in what goes to the home
     * screen when forScreen is 3.
     */
    private void setBitmapNew(int forScreen) {
        try {

            if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

            }


            int nh;
            int nw;

            if (bmp.getWidth() > bmp.getHeight()) {
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());

                float hh = (float) bmp.getWidth() / ((float) bmp.getHeight() / (float) height);
                nh = height;
                nw = (int) (hh);
            } else if (bmp.getHeight() > bmp.getWidth()) {
                nw = width;
                int scaledHeight = (int) (bmp.getHeight() / ((float) bmp.getWidth() / nw));
                nh = height;

                if (scaledHeight < nh) {
                    nw = (int) (nw / ((float) scaledHeight / nh));
                } else {
                    nh = scaledHeight;
                }
            } else {
                nh = height;
                nw = width;
            }

            bmp = Bitmap.createScaledBitmap(bmp, nw, nh, false);

            if (nw > width) {
                if (nw - width > 0) {
                    try {
                        int startX = (nw - width) / 2;
                        bmp = Bitmap.createBitmap(bmp, startX, 0, width, height);
                    } catch (Exception e) {
                        Log.e("UHDLOG0", "" + e.getMessage());
                    }
                }

            }

            mWallpaperManager = WallpaperManager.getInstance(mContext);

            // The lock screen gets the first image and the home screen the second; any other value
            // sets only the first.
            if (forScreen == 3) {
                mWallpaperManager.setBitmap(bmp, null, false, WallpaperManager.FLAG_LOCK);
                mWallpaperManager.setBitmap(bmp2, null, false, WallpaperManager.FLAG_SYSTEM);
            } else {
                mWallpaperManager.setBitmap(bmp, null, false, forScreen);
            }
        } catch (Exception e) {
            Log.e("UHDLOG1", "" + e.getMessage());
        }

    }

    /**
     * Decodes imgpath at a size near the screen's and sets it as wallpaper for forScreen; nothing
     * is set if the file cannot be decoded.
     */
    public void drawBitmap(String imgpath, int forScreen) {
        bmp = null;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // getRealSize gives the full display size, including system bars; without a WindowManager,
        // the code falls back to the system display metrics.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
            height = Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imgpath, options);
        int bitimageWidth = options.outWidth;
        int bitimageHeight = options.outHeight;

        options.inJustDecodeBounds = false;
        // The image is subsampled only when both sides exceed the screen, and by the smaller
        // whole-number ratio, the one that shrinks it least; for example, 4320x9600 on 1080x2400
        // gives min(4, 4) = 4.
        if (bitimageWidth > width && bitimageHeight > height) {
            options.inSampleSize = Math.min(bitimageWidth / width, bitimageHeight / height);
        }
        bmp = BitmapFactory.decodeFile(imgpath, options);

        if (bmp != null) {
            setBitmap(forScreen);
        }
    }

    /**
     * Two-image variant of drawBitmap; both files are decoded with the same options, and the
     * wallpaper is set only when both decode.
     */
    public void drawBitmapnew(String imgpath1, String imgpath2, int forScreen) {
        bmp = null;
        bmp2 = null;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
            height = Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imgpath1, options);
        BitmapFactory.decodeFile(imgpath2, options);
        int bitimageWidth = options.outWidth;
        int bitimageHeight = options.outHeight;

        options.inJustDecodeBounds = false;
        if (bitimageWidth > width && bitimageHeight > height) {
            options.inSampleSize = Math.min(bitimageWidth / width, bitimageHeight / height);
        }
        bmp = BitmapFactory.decodeFile(imgpath1, options);
        bmp2 = BitmapFactory.decodeFile(imgpath2, options);

        if (bmp != null && bmp2 != null) {
            setBitmapNew(forScreen);
        }
    }
}
