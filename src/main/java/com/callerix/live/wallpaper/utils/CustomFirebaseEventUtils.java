/*
 * Logs a Firebase Analytics event carrying one string parameter, and does nothing when the context
 * is null.
 */
package com.callerix.live.wallpaper.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class CustomFirebaseEventUtils {

    public static void logEvent(Context context, String eventName, String key, String value) {
        if (context != null) {
            Bundle cat = new Bundle();
            cat.putString(key, value);
            FirebaseAnalytics.getInstance(context).logEvent(eventName, cat);
        }
    }
}
