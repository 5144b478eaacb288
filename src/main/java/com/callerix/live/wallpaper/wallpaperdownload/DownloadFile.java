/*
 * Declares an empty Listener interface nested in an empty interface.
 */
package com.callerix.live.wallpaper.wallpaperdownload;

public interface DownloadFile
{
    public interface Listener
    {
    }
}
