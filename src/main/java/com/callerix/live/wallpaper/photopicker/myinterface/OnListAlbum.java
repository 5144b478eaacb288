/*
 * Callback that receives the ImageModel of a clicked album-list item.
 */
package com.callerix.live.wallpaper.photopicker.myinterface;

import com.callerix.live.wallpaper.photopicker.ImageModel;

public interface OnListAlbum {
    void OnItemListAlbumClick(ImageModel i);
}
