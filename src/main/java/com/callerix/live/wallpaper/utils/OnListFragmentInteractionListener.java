/*
 * Callback that is handed a single SimpleWallpaperCategory item.
 */
package com.callerix.live.wallpaper.utils;

import com.callerix.live.wallpaper.model.SimpleWallpaperCategory;

public interface OnListFragmentInteractionListener {

    void onListFragmentInteraction(SimpleWallpaperCategory item);
}
