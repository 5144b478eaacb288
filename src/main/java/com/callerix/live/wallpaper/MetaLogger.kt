package com.callerix.live.wallpaper

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger

/**
 * Singleton Object to initialize and log events to the Meta SDK.
 */
class MetaLogger private constructor() {
    /**
     * Initializes the Meta SDK for analytics logging.
     */
    fun initialize(application: Application) {
        preferences = PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
        loggingEnabled = isLoggingEnabled
        FacebookSdk.setIsDebugEnabled(loggingEnabled)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.fullyInitialize()
        AppEventsLogger.activateApp(application)
        appEventsLogger = AppEventsLogger.newLogger(application)
        logDebug("Initialised (isLoggingEnabled=$loggingEnabled)")
    }

    /**
     * Logs an Event from the [Intent]'s extra field.
     *
     * An "ad_clicked" event is logged under the name "AdClick".
     *
     * @param intent The [Intent] which contains the event name and parameters to log in the
     * Meta SDK.
     */
    fun logEventFromIntent(intent: Intent) {
        val originalEventName = intent.getStringExtra("eventName") ?: return
        val eventName = if ("ad_clicked" == originalEventName) "AdClick" else originalEventName
        logEvent(eventName, intent.getBundleExtra("eventParams"))
    }

    /**
     * Logs the event, with option to include [params] with the event.
     *
     * A positive revenue together with a currency is logged as the event's value.
     */
    fun logEvent(eventName: String, params: Bundle?) {
        val logger = appEventsLogger ?: return

        val currency = params?.getString("av_currency")
        val value = params?.getDouble("av_revenue") ?: 0.0
        logger.apply {
            if (currency != null && value > 0.0) {
                logEvent(
                    eventName,
                    value,
                    Bundle().apply {
                        putString("fb_currency", currency)
                    }
                )
                logDebug("Logging Meta event: $eventName with params \n\tfb_currency = $currency \n\tvalue = $value ")
            } else {
                logEvent(eventName)
                logDebug("Logging Meta event: $eventName")
            }
        }
    }

    fun setLoggingEnabled(enabled: Boolean) {
        preferences?.edit()?.let { editor ->
            editor.putBoolean(FEATURE_META_LOGGING, enabled)?.apply()
            editor.apply()
        }
    }

    private val isLoggingEnabled: Boolean
        get() = preferences?.getBoolean(FEATURE_META_LOGGING, false) ?: false

    private fun logDebug(string: String) {
        if (loggingEnabled) {
            Log.d(TAG, string)
        }
    }

    companion object {
        private const val TAG = "MetaLogger"
        private const val FEATURE_META_LOGGING = "meta_logging_enabled"

        val instance = MetaLogger()
        private var preferences: SharedPreferences? = null

        private var loggingEnabled = false

        private var appEventsLogger: AppEventsLogger? = null
    }
}
