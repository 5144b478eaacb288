/*
 * Unblocks hardware bitmaps once any registered activity has drawn its first frame. Each
 * activity's decor view gets a draw listener once. The first draw posts work to the UI thread that
 * calls HardwareConfigState.unblockHardwareBitmaps, sets frameDrawn, removes that listener and
 * clears the set. After that, later registrations return at once. The set has weak keys, so it
 * does not keep activities alive.
 */
package com.bumptech.glide.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver.OnDrawListener;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

@RequiresApi
final class FirstFrameWaiter implements FrameWaiter {
  /**
   * Volatile, so a write from the posted runnable is seen by any thread that later calls
   * registerSelf.
   */
  volatile boolean frameDrawn;
  final Set<Activity> attachedActivities =
      Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

  @Override
  public void registerSelf(final Activity activity) {
    if (frameDrawn) {
      return;
    }

    // add returns false for an activity already in the set, so each activity gets at most one
    // listener.
    if (!attachedActivities.add(activity)) {
      return;
    }

    final View decorView = activity.getWindow().getDecorView();
    decorView
        .getViewTreeObserver()
        .addOnDrawListener(
            new OnDrawListener() {
              @Override
              public void onDraw() {
                final OnDrawListener listener = this;
                // The removal is posted rather than done here, because ViewTreeObserver does not
                // allow an OnDrawListener to be removed while onDraw is being dispatched.
                Util.postOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        HardwareConfigState hardwareConfigState =
                            HardwareConfigState.getInstance();
                        hardwareConfigState.unblockHardwareBitmaps();

                        frameDrawn = true;
                        removeDrawListener(decorView, listener);
                        attachedActivities.clear();
                      }
                    });
              }
            });
  }

  static void removeDrawListener(View decorView, OnDrawListener victim) {
    decorView.getViewTreeObserver().removeOnDrawListener(victim);
  }
}
