/*
 * Writes log lines of the library and the app to android.util.Log, only while logging is switched
 * on. MainApp sets the switch at start; it is off until then.
 */
package com.jaltanix.customadstimer.utils;

import android.util.Log;

public class LogUtils {
    private static boolean loggingEnabled = false;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void log(String tag, String message) {
        if (loggingEnabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (loggingEnabled) {
            Log.e(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        if (loggingEnabled) {
            Log.v(tag, message);
        }
    }
}
