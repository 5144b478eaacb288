/*
 * Starts an asynchronous theme load for its EdgeLightListFragment through a new
 * GetDataFromDataBase inner instance, passing an empty string.
 */
package com.callerix.live.wallpaper.fragment;

class LoadDataRunnable implements Runnable {private final EdgeLightListFragment fragment;LoadDataRunnable(EdgeLightListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.new GetDataFromDataBase(fragment).loadThemesAsync("");
    }
}
