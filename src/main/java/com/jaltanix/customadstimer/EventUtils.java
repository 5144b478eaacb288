/*
 * Sends the library's ad events: attribution event tokens, Meta app events and Firebase Analytics
 * events with the ad's details.
 */
package com.jaltanix.customadstimer;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltanix.customadstimer.utils.LogUtils;
import com.torvolia.core.api.TUAdInfo;

class EventUtils {

    /**
     * No attribution SDK is part of this app, so the token is only logged.
     */
    static void trackEventToken(String eventToken) {
        LogUtils.log("EventUtils", "Event token: " + eventToken);
    }

    /**
     * Goes to Meta once the app has started the Meta SDK (MetaLogger does at start).
     */
    static void logAppEvent(Context context, String eventName) {
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(context).logEvent(eventName);
        }
    }

    static void logBundleEvent(Context context, String eventName, Bundle bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    /**
     * The ad's details go with the event when there is an ad info, else only its format.
     */
    static void logAdInfoEvent(Context context, String eventName, String adFormat, TUAdInfo adInfo) {
        Bundle bundle = adInfo != null ? AdClassTopOn.buildAdBundle(adInfo) : new Bundle();
        bundle.putString("ad_format", adFormat);
        logBundleEvent(context, eventName, bundle);
    }
}
