/*
 * Loads an image path into a screen-sized bitmap and sets it as the device wallpaper off the main
 * thread, reporting progress through a three-step callback. setWallpaper fires onStart on the
 * caller's thread and hands loadAndSetWallpaper to a new single-thread executor. That worker loads
 * the image with Glide, centre-crops it with scaleToFill, and writes it to the home screen, the
 * lock screen or both. It then posts onSuccess or onFailure to the UI thread.
 * setWallpaperWithDialog adds a progress dialog, a result toast and a delayed rating prompt on top
 * of this.
 */
package com.callerix.live.wallpaper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.Toast;

import com.callerix.live.wallpaper.R;
import com.bumptech.glide.Glide;
import com.jaltanix.customadstimer.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperUtils {

    /**
     * Callers may pass a null callback, so both notifiers check for it before calling.
     */
    private static void notifySuccess(SetWallpaperCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    private static void notifyFailure(SetWallpaperCallback callback) {
        if (callback != null) callback.onFailure();
    }

    /**
     * Runs on the worker thread created by setWallpaper, where Glide's get() can block until the
     * image has been decoded.
     */
    private static void loadAndSetWallpaper(
            final Activity activity,
                            String path,
                            final int type,
                            SetWallpaperCallback callback,
                            ExecutorService executor) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());

        try {
            int width = CommonUtils.getScreenWidth(activity);
            int height = CommonUtils.getScreenHeight(activity);

            // Glide's bitmap need not be exactly width by height, so scaleToFill below turns it
            // into a bitmap of exactly that size.
            Bitmap wallpaperBitmap = Glide.with(activity.getApplicationContext())
                    .asBitmap()
                    .load(path)
                    .submit(width, height)
                    .get();

            wallpaperBitmap = scaleToFill(wallpaperBitmap, height, width);

            // Type 1 writes only the home screen, type 2 only the lock screen, and any other value
            // both. The null crop hint uses the whole bitmap, and false turns off backup of the
            // wallpaper.
            switch (type) {
                case 1:
                    wallpaperManager.setBitmap(wallpaperBitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    break;
                case 2:
                    wallpaperManager.setBitmap(wallpaperBitmap, null, false, WallpaperManager.FLAG_LOCK);
                    break;
                default:
                    wallpaperManager.setBitmap(wallpaperBitmap, null, false, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                    break;
            }

            // Results are posted to the UI thread because the dialog and toast work in
            // setWallpaperWithDialog must run there.
            activity.runOnUiThread(() -> notifySuccess(callback));

        } catch (IOException | ExecutionException | InterruptedException | RuntimeException e) {
            // A failure while loading, decoding or setting, including a runtime exception, ends
            // here and reports onFailure once.
            activity.runOnUiThread(() -> notifyFailure(callback));
        } finally {
            // Each call owns its executor, so shutting it down here lets its single thread end
            // after this one task.
            executor.shutdown();
        }
    }

    /**
     * Centre-crop: the larger of the two scale factors makes the image cover the whole target, and
     * centring cuts the overflow equally from both sides. Example: a 1000x500 source with width
     * 1080 and height 1920 gives scaleX 1.08 and scaleY 3.84. It is drawn at scale 3.84, so
     * 3840x1920 at left -1380 and top 0. Height comes before width in the parameters.
     */
    public static Bitmap scaleToFill(Bitmap originalBitmap, int targetHeight, int targetWidth) {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        float scaleX = (float) targetWidth / originalWidth;
        float scaleY = (float) targetHeight / originalHeight;
        float scale = Math.max(scaleX, scaleY); // fill requires larger scale

        float newWidth = originalWidth * scale;
        float newHeight = originalHeight * scale;

        float left = (targetWidth - newWidth) / 2;
        float top = (targetHeight - newHeight) / 2;

        RectF targetRect = new RectF(left, top, left + newWidth, top + newHeight);

        // The output keeps the source's pixel config, and the canvas drops whatever falls outside
        // targetWidth by targetHeight.
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, originalBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(originalBitmap, null, targetRect, null);

        return result;
    }

    public static void setWallpaperWithDialog(final Activity activity, String path, int type, Dialog dialog) {
        setWallpaper(activity, path, type, new SetWallpaperCallback() {
            @Override
            public void onStart() {
                // The dialog is shown or dismissed only while the activity is neither finishing
                // nor destroyed, because a dialog tied to a dead activity window can fail.
                if (dialog != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onSuccess() {
                if (dialog != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                // Handler() binds to the current looper, which is the main one because onSuccess
                // is posted to the UI thread, so the rating check runs there one second later.
                new Handler().postDelayed(() -> promptRating(activity), 1000L);
                Toast.makeText(activity, activity.getResources().getString(R.string.wallpaper_set_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                if (dialog != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.wallpaper_set_failed), Toast.LENGTH_SHORT).show();
            }

            private void promptRating(Activity activity) {
                try {
                    // The prompt appears only while the "rate_app" preference is false or unset,
                    // and any exception thrown while showing it is caught here.
                    boolean isRated = SharePrefUtils.getBoolean("rate_app", false);
                    if (!isRated) {
                        new CustomRateDialog().showRateDialog(activity, null);
                    }
                } catch (Exception e) {
                    LogUtils.log("", "");
                }
            }
        });
    }

    public static void setWallpaper(Activity activity, String path, int type, SetWallpaperCallback callback) {
        // onStart runs synchronously before the work is queued, so the dialog is up before loading
        // begins.
        if (callback != null) callback.onStart();

        // The executor is passed into the task so the task can shut it down itself once it
        // finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            loadAndSetWallpaper(activity, path, type, callback, executor);
        });
    }

    public interface SetWallpaperCallback {
        void onStart();
        void onSuccess();
        void onFailure();
    }
}
