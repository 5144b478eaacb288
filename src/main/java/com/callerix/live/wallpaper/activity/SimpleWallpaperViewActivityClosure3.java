/*
 * Toggles the wallpaper preview's overlay controls when a switch changes. If the activity allows
 * toggling, the listener sets the switch to match the coming state and records the toggled state.
 * After 500 ms it runs toggleViews, which reads the activity's controls-visible flag and slides
 * the bottom controls, bottom label, top controls and top toolbar either out of view or back into
 * place. All state lives in the activity and is read and written through its static accessors, so
 * the visible flag flips when toggleViews starts, not when the switch changes.
 */
package com.callerix.live.wallpaper.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

class SimpleWallpaperViewActivityClosure3 implements CompoundButton.OnCheckedChangeListener {
    final SimpleWallpaperViewActivity wallpaperActivity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // When the activity does not allow toggling, the switch keeps the state the user gave it
        // and nothing is animated.
        if (SimpleWallpaperViewActivity.isToggleAllowed(wallpaperActivity)) {
            // Calling setChecked inside this listener calls onCheckedChanged again whenever it
            // actually changes the checked state, so the gate above is checked again for that
            // nested call.
            wallpaperActivity.toggleSwitch.setChecked(!SimpleWallpaperViewActivity.areControlsVisible(wallpaperActivity));
            // Because toggleViews runs 500 ms later, areControlsVisible still holds the old value
            // on the next line; with controls visible, the switch is set unchecked, toggled is set
            // false, and toggleViews then hides them.
            new Handler(Looper.getMainLooper()).postDelayed(this::toggleViews, 500L);
            SimpleWallpaperViewActivity.setControlsToggled(wallpaperActivity, !SimpleWallpaperViewActivity.areControlsVisible(wallpaperActivity));
        }
    }

    // slides the controls out of view or back in
    private void toggleViews() {
        // The flag is flipped before the animations start, so a second call during the 500 ms
        // animation takes the other branch.
        if (SimpleWallpaperViewActivity.areControlsVisible(wallpaperActivity)) {
            SimpleWallpaperViewActivity.setControlsVisible(wallpaperActivity, false);
            // Each view slides by its own current height while fading to alpha 0 over 500 ms, and
            // is set GONE only when its animation ends, so it stays drawn while it moves.
            SimpleWallpaperViewActivity.getBottomControls(wallpaperActivity).animate()
                    .translationY(SimpleWallpaperViewActivity.getBottomControls(wallpaperActivity).getHeight())
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            SimpleWallpaperViewActivity.getBottomControls(wallpaperActivity).setVisibility(android.view.View.GONE);
                        }
                    });
            wallpaperActivity.bottomLabel.animate().translationY(wallpaperActivity.bottomLabel.getHeight()).alpha(0.0f).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            wallpaperActivity.bottomLabel.setVisibility(android.view.View.GONE);
                        }
                    });
            // translationY is negative here, so the top controls move up past the top edge instead
            // of down.
            wallpaperActivity.topControls
                    .animate()
                    .translationY(-wallpaperActivity.topControls.getHeight())
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            wallpaperActivity.topControls.setVisibility(View.GONE);
                        }
                    });
            wallpaperActivity.topControls
                    .animate()
                    .translationY(-wallpaperActivity.topControls.getHeight())
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            wallpaperActivity.topControls.setVisibility(View.GONE);
                        }
                    });
            wallpaperActivity.topToolbar
                    .animate()
                    .translationY(-wallpaperActivity.topToolbar.getHeight())
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            wallpaperActivity.topToolbar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // The views are made VISIBLE before animating back, since a GONE view is not drawn
            // during its fade-in.
            SimpleWallpaperViewActivity.setControlsVisible(wallpaperActivity, true);
            SimpleWallpaperViewActivity.getBottomControls(wallpaperActivity).setVisibility(android.view.View.VISIBLE);
            // translationY 0 returns each view to its layout position and alpha 1 makes it fully
            // opaque, undoing the hide branch.
            SimpleWallpaperViewActivity.getBottomControls(wallpaperActivity)
                    .animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        // This listener does nothing on end, but setting it replaces the hiding
                        // listener on the view's animator, so an earlier hide cannot set the view
                        // back to GONE when it finishes.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
            wallpaperActivity.bottomLabel.setVisibility(android.view.View.VISIBLE);
            wallpaperActivity.bottomLabel.animate().translationY(0).alpha(1.0f).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
            wallpaperActivity.topControls
                    .setVisibility(View.VISIBLE);
            wallpaperActivity.topControls
                    .animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
            wallpaperActivity.topToolbar.setVisibility(View.VISIBLE);
            wallpaperActivity.topToolbar
                    .animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
        }
    }

    SimpleWallpaperViewActivityClosure3(SimpleWallpaperViewActivity simpleWallpaperViewActivity) {
        wallpaperActivity = simpleWallpaperViewActivity;
    }
}
