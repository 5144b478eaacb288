/*
 * Handle for one measurement session: register the ad view, friendly views and obstructions, start
 * and end it, and get ad and video event objects.
 */
package com.torvolia.basead.omsdk;

import android.view.View;

import java.util.List;

public interface OmsdkSession {
    public void startSession();

    public void registerFriendlyViews(final List<View> list);

    public void registerAdView(final View view);

    public void endSession();

    public void addObstruction(final View view);

    OmsdkAdEvents getAdEvents();

    OmsdkVideoEvents getVideoEvents();
}
