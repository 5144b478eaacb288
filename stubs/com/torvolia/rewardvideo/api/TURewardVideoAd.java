/*
 * Stand-in for the ad network SDK's rewarded video (the SDK is not served). There is no ad network
 * here: every load fails at once through the listener with no fill, so no ad is ever ready.
 */
package com.torvolia.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;

public class TURewardVideoAd {
    private final String placementId;
    private TURewardVideoExListener listener;

    public TURewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(TURewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onRewardedVideoAdFailed(AdError.noFill());
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity) {
    }
}
