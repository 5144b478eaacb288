package com.callerix.live.wallpaper.listener;

/**
 * Told which list position the user chose to apply.
 */
public interface GetPostionInterface {
    void onPositionSelected(int position);
}
