package com.callerix.live.wallpaper.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.callerix.live.wallpaper.liveexpermental.GLWallpaperService;

/**
 * Sets the video live wallpaper: the system's live wallpaper chooser for the app's video service,
 * which plays the saved WallpaperCard's file.
 */
public class VideoLiveWallpaper {

    public static void setToWallPaper(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, GLWallpaperService.class));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("VideoLiveWallpaper", "setToWallPaper: " + e.getMessage());
        }
    }
}
