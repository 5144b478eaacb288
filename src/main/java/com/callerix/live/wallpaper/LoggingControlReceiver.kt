package com.callerix.live.wallpaper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Broadcast Receiver allowing for remote enabling / disabling of logging.
 *
 * Example usage:
 *
 * adb shell am broadcast -a com.callerix.live.wallpaper.ENABLE_LOGGING --es provider meta
 * adb shell am broadcast -a com.callerix.live.wallpaper.DISABLE_LOGGING --es provider meta
 */
class LoggingControlReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_ENABLE, ACTION_DISABLE -> {
                val enable = ACTION_ENABLE == intent.action
                if (PROVIDER_META == intent.getStringExtra(EXTRA_PROVIDER)) {
                    Log.d(TAG, "Meta logging set to: $enable")
                    MetaLogger.instance.setLoggingEnabled(enable)
                }
            }
        }
    }

    companion object {
        private const val TAG = "LoggingControlReceiver"

        /**
         * The key to use for extra which identifies the provider to which the action should apply.
         */
        private const val EXTRA_PROVIDER = "provider"

        /**
         * The value to use for the extra which signifies that the action should apply to the Meta
         * SDK.
         */
        private const val PROVIDER_META = "meta"

        /**
         * The Action which enables logging.
         */
        internal const val ACTION_ENABLE = "com.callerix.live.wallpaper.ENABLE_LOGGING"

        /**
         * The Action which disables logging.
         */
        internal const val ACTION_DISABLE = "com.callerix.live.wallpaper.DISABLE_LOGGING"
    }
}
