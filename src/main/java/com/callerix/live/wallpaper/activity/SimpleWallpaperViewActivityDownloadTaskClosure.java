/*
 * Fetches a bitmap for a DownloadTask from its URL, then posts to the main looper to hide the
 * task's image view and either set the bitmap as wallpaper under the task's file name or log the
 * failure and show a toast.
 */
package com.callerix.live.wallpaper.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.jaltanix.customadstimer.utils.LogUtils;

import java.net.URL;

/**
 * url and task are read only when run executes, so both must be assigned before it is started.
 */
class SimpleWallpaperViewActivityDownloadTaskClosure implements Runnable {
    URL url;
    SimpleWallpaperViewActivity.DownloadTask task;

    @Override
    public void run() {
        Bitmap downloadBitmap = SimpleWallpaperViewActivity.DownloadTask.downloadBitmap(task, url);
        // View and Toast calls must run on the main thread, so the result is handed over through a
        // main-looper Handler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The image view is hidden in both outcomes, before success or failure is checked.
                SimpleWallpaperViewActivity.DownloadTask.getImageView(task).setVisibility(View.GONE);

                if (downloadBitmap != null) {
                    SimpleWallpaperViewActivity.setWallpaperFromBitmap(task.activity, downloadBitmap, SimpleWallpaperViewActivity.DownloadTask.getFileName(task));
                } else {
                    LogUtils.logError("DownloadTask", "Failed to download the image");
                    Toast.makeText(SimpleWallpaperViewActivity.DownloadTask.getImageView(task).getContext(),
                            "Image download failed",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
