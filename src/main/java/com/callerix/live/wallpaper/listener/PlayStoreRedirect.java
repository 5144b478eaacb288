package com.callerix.live.wallpaper.listener;

/**
 * Told to open the Play Store for a locked item; type is "use" or "edit", handed back on return.
 */
public interface PlayStoreRedirect {
    void onRedirect(int position, String type);
}
