/*
 * Runs on the preloader's handler after a campaign load fails, so the listener's failure callback
 * runs on that handler's thread. It clears pending code 5 messages and reports the load error,
 * unless a failure was already reported.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.foundation.error.AdError;

import java.util.concurrent.CopyOnWriteArrayList;

final class RewardUnitPreloader$2$3
    implements Runnable {

    final CopyOnWriteArrayList val$campaigns;
    final AdError val$error;
    final RewardUnitPreloader$2 outer;

    RewardUnitPreloader$2$3(RewardUnitPreloader$2 outer, CopyOnWriteArrayList copyonwritearraylist, AdError error
            ) {
        this.outer = outer;
        val$campaigns = copyonwritearraylist;
        val$error = error;
    }

    @Override
    public final void run() {
        String adUnitId = outer.preloader.unitId;
        boolean tplEnable = outer.preloader.tplEnabled;
        if (outer.preloader.handler != null)
            outer.preloader.handler.removeMessages(5);
        if (outer.preloader.failureNotified || outer.preloader.preloadListener == null)
            return;
        // The flag is set before the callback, so a call made from inside the listener sees it
        // set.
        outer.preloader.failureNotified = true;
        outer.preloader.preloadListener.onPreloadFailed(val$error);
    }
}
