package com.callerix.live.wallpaper.listener;

/**
 * Told the file path of the video chosen as live wallpaper.
 */
public interface VideoWallpaperChooseListener {
    void onVideoWallpaperChosen(String path);
}
