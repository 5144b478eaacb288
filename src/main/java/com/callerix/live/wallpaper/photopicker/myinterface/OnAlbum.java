/*
 * Callback that receives an album click as a single integer argument.
 */
package com.callerix.live.wallpaper.photopicker.myinterface;

public interface OnAlbum {
     void OnItemAlbumClick(int i);
}
