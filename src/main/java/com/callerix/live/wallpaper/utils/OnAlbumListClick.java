/*
 * Callback that receives an album's photos together with the album's name.
 */
package com.callerix.live.wallpaper.utils;

import com.callerix.live.wallpaper.photopicker.ImageModel;

import java.util.ArrayList;

public interface OnAlbumListClick {

    void getAlbumItem(ArrayList<ImageModel> list, String folder);
}
