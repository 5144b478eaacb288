/*
 * Runnable that, when run, builds a GetDataFromDataBase for the edge wall activity and calls
 * loadThemesAsync with an empty string.
 */
package com.callerix.live.wallpaper.activity;

class SeeEdgeWallActivityClosure5 implements Runnable {
    final SeeEdgeWallActivity edgeWallActivity;

    @Override
    public void run() {
        edgeWallActivity.new GetDataFromDataBase(edgeWallActivity).loadThemesAsync("");
    }

    SeeEdgeWallActivityClosure5(SeeEdgeWallActivity seeEdgeWallActivity) {
        edgeWallActivity = seeEdgeWallActivity;
    }
}
