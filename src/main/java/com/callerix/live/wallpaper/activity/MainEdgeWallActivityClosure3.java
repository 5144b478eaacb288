/*
 * Hides the edge wall activity's fourth panel when an animation ends, using INVISIBLE so the panel
 * still keeps its place in the layout.
 */
package com.callerix.live.wallpaper.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MainEdgeWallActivityClosure3 extends AnimatorListenerAdapter {
    private final MainEdgeWallActivity activity;

    MainEdgeWallActivityClosure3(MainEdgeWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.binding.panelLayout4.setVisibility(View.INVISIBLE);
    }
}
