/*
 * Single-method callback that reports a clicked item by its position.
 */
package com.callerix.live.wallpaper.utils;

public interface ItemClickListener {
    void onItemClick(int position);
}
