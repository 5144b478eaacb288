/*
 * Stand-in for the ad network SDK's banner view (the SDK is not served). There is no ad network
 * here: every load fails at once through the listener with no fill.
 */
package com.torvolia.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.torvolia.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class TUBannerView extends FrameLayout {
    private String placementId;
    private TUBannerExListener listener;
    private Map<String, Object> localExtra = new HashMap<>();

    public TUBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(TUBannerExListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onBannerFailed(AdError.noFill());
        }
    }
}
