/*
 * Callback that is handed a single Wallpaper object by its caller.
 */
package com.callerix.live.wallpaper.utils;

import com.callerix.live.wallpaper.model.Wallpaper;

public interface OnWallpaperClick {

    void getWallpaperItem(Wallpaper wallpaper);
}
