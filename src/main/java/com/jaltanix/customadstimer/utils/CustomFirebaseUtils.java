/*
 * Sends a named Firebase Analytics event, carrying at most one string parameter, and writes a log
 * line first.
 */
package com.jaltanix.customadstimer.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class CustomFirebaseUtils {
    public static void logEvent(Context context, String eventName, String key, String value) {
        // A null context or an empty event name drops the call silently.
        if (context != null && eventName != null && !eventName.isEmpty()) {
            LogUtils.log("EVENT_TESTING", " " + eventName);
            // The parameter goes in only when both key and value are non-empty, otherwise the
            // event goes out with no bundle.
            if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString(key, value);
                FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
            } else {
                FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
            }
        }
    }
}
