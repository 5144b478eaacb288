/*
 * Drives one ad's measurement session through numbered events passed to dispatchEvent. Event 201
 * opens and starts the session, 114 sets up ad events once, 113 and 202 to 212 forward video
 * events, and 112 ends the session. Views added beforehand through setMainView and addFriendView
 * are attached when the session opens. Duration and volume set beforehand are sent with the video
 * events. Event handling runs inside a Runnable given to SdkContext.execute, and any Throwable
 * there is reported rather than rethrown.
 */
package com.torvolia.basead.omsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.torvolia.basead.AdContextHolder;
import com.torvolia.basead.util.OmsdkEligibility;
import com.torvolia.core.common.config.SdkSettings;
import com.torvolia.core.common.entity.AdInfo;
import com.torvolia.core.common.entity.RequestInfo;
import com.torvolia.core.common.init.SdkContext;
import com.torvolia.core.common.report.EventReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OmsdkTracker {

    private final String tag = OmsdkTracker.class.getSimpleName();

    /**
     * Sent by event 202; stays 0 until setDuration is called.
     */
    private float duration;
    /**
     * Set to 0 or 1 by setMuted and 0 by default; sent by events 202 and 212.
     */
    private float volume;
    /**
     * Assigned by event 201 and cleared by event 112.
     */
    OmsdkSession omsdkSession;
    /**
     * Fetched during event 114 for video ads that are not HTML ads; while it is null, each video
     * event does nothing.
     */
    OmsdkVideoEvents videoEvents;
    /**
     * Fetched from the session once during event 114 and kept.
     */
    OmsdkAdEvents adEvents;
    /**
     * Weak references, so the tracker does not keep views alive; views already collected are
     * skipped when the session opens.
     */
    private List<WeakReference<View>> friendViews;
    private WeakReference<View> mainView;

    /**
     * Read once in the constructor, so a later change to SdkSettings does not reach an existing
     * tracker.
     */
    private boolean omsdkEnabled;
    private boolean released;
    /**
     * Set on the first event 114, before any check, so later 114 events are ignored even if that
     * first one set nothing up.
     */
    private boolean impressionSent;

    AdInfo adInfo;
    RequestInfo requestInfo;

    private static boolean isSdkReady() {
        return OmsdkManager.getInstance().isReady();
    }

    /**
     * The checks below run on the caller's thread; if any one fails, the event is dropped without
     * a report.
     */
    public final void dispatchEvent(final int eventType, final View measureView) {
        if (released) {
            return;
        }

        if (!omsdkEnabled) {
            return;
        }

        if (!isSdkReady()) {
            return;
        }

        if (TextUtils.isEmpty(adInfo.getOmsdkInfo())) {
            return;
        }

        SdkContext.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Context falls back from SdkContext to AdContextHolder and then to the measure
                // view's application context; it may still be null.
                Context context = SdkContext.getInstance().getContext();
                if (context == null) {
                    context = AdContextHolder.getInstance().getContext();
                }
                if (context == null && measureView != null) {
                    Context tempContext = measureView.getContext();
                    if (tempContext != null) {
                        context = tempContext.getApplicationContext();
                    }
                }
                try {
                    switch (eventType) {
                        // Opens the session; without a measure view, an error is reported and
                        // nothing is created.
                        case 201: {
                            if (measureView == null) {
                                reportError("2", "omsdkMeasureView is empty");
                                return;
                            }

                            // An HTML ad needs a WebView, a context and non-empty HTML content to
                            // get a WebView session.
                            if (canMeasure()) {
                                if (measureView instanceof WebView && context != null) {
                                    if (!TextUtils.isEmpty(adInfo.getHtmlContent())) {
                                        omsdkSession = OmsdkManager.getInstance().createSession(context, (WebView) measureView, adInfo, requestInfo);
                                    }
                                } else {
                                    reportError("2", "omsdkMeasureView is not webview");
                                }
                            } else {
                                // Non-HTML ads get a native session, flagged as video when the ad
                                // has a video URL.
                                omsdkSession = OmsdkManager.getInstance().createSession(context, !TextUtils.isEmpty(adInfo.getVideoUrl()), adInfo, requestInfo);
                            }

                            // A null session here means the provider was not ready or no branch
                            // created one; the views are then left unregistered.
                            if (omsdkSession != null) {
                                omsdkSession.registerAdView(measureView);

                                // The main view is attached as an obstruction, not as the ad view.
                                if (mainView != null) {
                                    View tempView = mainView.get();
                                    if (tempView != null) {
                                        omsdkSession.addObstruction(tempView);
                                    }
                                }

                                // Still called with an empty list when every friend view has been
                                // collected.
                                if (friendViews != null && !friendViews.isEmpty()) {
                                    List<View> viewList = new ArrayList();
                                    for (int i = 0; i < friendViews.size(); i++) {
                                        WeakReference<View> weakReference = friendViews.get(i);
                                        View tempView = weakReference.get();
                                        if (tempView != null) {
                                            viewList.add(tempView);
                                        }
                                    }
                                    omsdkSession.registerFriendlyViews(viewList);
                                }

                                omsdkSession.startSession();
                            }
                        }
                        break;

                        // Nulling the session means a later 201 opens a new one.
                        case 112: {
                            if (omsdkSession != null) {
                                omsdkSession.endSession();
                                omsdkSession = null;
                            }
                        }
                        break;

                        // Only has effect after event 114 fetched video events for a video ad.
                        case 113: {
                            if (videoEvents != null) {
                                videoEvents.impressionOccurred();
                            }
                        }
                        break;

                        case 114: {
                            if (impressionSent) {
                                return;
                            }

                            impressionSent = true;
                            // HTML ads stop here; ad and video event objects are only set up for
                            // native sessions.
                            if (!canMeasure()) {
                                boolean isVideo = !TextUtils.isEmpty(adInfo.getVideoUrl());
                                if (omsdkSession != null && adEvents == null) {
                                    adEvents = omsdkSession.getAdEvents();
                                }

                                // Initialize must come before start; if no ad events exist, the
                                // failure is reported instead.
                                if (adEvents != null) {
                                    adEvents.initialize(isVideo);
                                    adEvents.start();
                                } else {
                                    EventReporter.reportException("Omsdk Exception", "create omsdkAdEvent fail:is empty", SdkContext.getInstance().getAppId());
                                }

                                //Video
                                if (isVideo) {
                                    // Video events are fetched after ad events start, so events
                                    // 113 and 202 to 212 only act after this event.
                                    if (omsdkSession != null && videoEvents == null) {
                                        videoEvents = omsdkSession.getVideoEvents();
                                    }
                                }
                            }
                        }
                        break;

                        case 202: {
                            if (videoEvents != null) {
                                videoEvents.start(duration, volume);
                            }
                        }
                        break;

                        case 203: {
                            if (videoEvents != null) {
                                videoEvents.pause();
                            }
                        }
                        break;

                        case 204: {
                            if (videoEvents != null) {
                                videoEvents.resume();
                            }
                        }
                        break;

                        case 205: {
                            if (videoEvents != null) {
                                videoEvents.complete();
                            }
                        }
                        break;

                        case 206: {
                            if (videoEvents != null) {
                                videoEvents.skipped();
                            }
                        }
                        break;

                        case 207: {
                            if (videoEvents != null) {
                                videoEvents.bufferStart();
                            }
                        }
                        break;

                        case 208: {
                            if (videoEvents != null) {
                                videoEvents.bufferFinish();
                            }
                        }
                        break;

                        case 209: {
                            if (videoEvents != null) {
                                videoEvents.firstQuartile();
                            }
                        }
                        break;

                        case 210: {
                            if (videoEvents != null) {
                                videoEvents.thirdQuartile();
                            }
                        }
                        break;

                        case 211: {
                            if (videoEvents != null) {
                                videoEvents.midpoint();
                            }
                        }
                        break;

                        case 212: {
                            if (videoEvents != null) {
                                videoEvents.volumeChange(volume);
                            }
                        }
                        break;

                    }

                } catch (Throwable t) {
                    if (SdkContext.getInstance().isDebug()) {
                        t.printStackTrace();
                    }
                    EventReporter.reportException("Omsdk Exception", "handle:" + eventType + " with throwable:" + t.getMessage(), SdkContext.getInstance().getAppId());
                }
            }
        });

    }

    /**
     * Only stops later dispatches; it does not end an open session, which event 112 does.
     */
    public final void release() {
        released = true;
    }

    /**
     * The long is widened to float, so values beyond float precision are rounded.
     */
    public final void setDuration(long time) {
        this.duration = time;
    }

    /**
     * Null is ignored and the list is created on first use; adding the same view twice gives two
     * entries.
     */
    public final void addFriendView(View view) {
        if (view != null) {
            if (friendViews == null) {
                friendViews = new ArrayList();
            }

            friendViews.add(new WeakReference<>(view));
        }
    }

    /**
     * Null is ignored, so an earlier main view stays in place.
     */
    public final void setMainView(View view) {
        if (view != null) {
            mainView = new WeakReference<>(view);
        }
    }

    private void reportError(String module, String errorMsg) {
        // Type is "1" for a measurable HTML ad, otherwise "3" when a video URL is present,
        // otherwise "2"; the version is "" when the manager is not ready.
        String t = canMeasure() ? "1" : (!TextUtils.isEmpty(adInfo.getVideoUrl()) ? "3" : "2");
        EventReporter.reportOmsdkError(requestInfo, adInfo, OmsdkManager.getInstance().getVersion(), t, false, module, errorMsg);
    }

    public final void setMuted(boolean muted) {
        // For example, setMuted(true) followed by event 212 sends volumeChange(0).
        volume = muted ? 0 : 1;
    }

    /**
     * Same test as the manager's private isMeasurable: not excluded and an HTML ad.
     */
    public final boolean canMeasure() {
        return !OmsdkEligibility.isExcluded(adInfo, requestInfo) && adInfo.isHtmlAd();
    }

    public OmsdkTracker(AdInfo adInfo, RequestInfo requestInfo) {
        this.adInfo = adInfo;
        this.requestInfo = requestInfo;
        released = false;
        impressionSent = false;
        // Settings are initialized before the enabled flag is read from them.
        SdkSettings.init();
        omsdkEnabled = SdkSettings.isOmsdkEnabled();
        if (!omsdkEnabled) {
            SdkContext.getInstance().isDebug();
        }
    }
}
