/*
 * Callback that receives a list of strings together with a folder string.
 */
package com.callerix.live.wallpaper.utils;

import java.util.ArrayList;

public interface OnAlbumListClick {

    void getAlbumItem(ArrayList<String> list, String folder);
}
