/*
 * Turns each AnalyticsEvent into a Firebase event name plus a Bundle of parameters, and sends
 * screen views as the screen_view event.
 */
package app.analytics.event

import analytics.AnalyticsEvent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the app's analytics events and screen views to Firebase Analytics. Callers use several
 * names for the same two calls; each hands on to [logEvent] or [logScreenView].
 */
class AnalyticsManager(private val firebaseAnalytics: FirebaseAnalytics) {

    fun logEvent(event: AnalyticsEvent) {
        val params = Bundle()
        // Put first, so a property with the key screen_name and a non-null value overwrites it.
        event.screenName?.let { params.putString("screen_name", it) }
        (event.properties as? Map<*, *>)?.forEach { (key, value) ->
            val name = key.toString()
            // Properties that are null or not a Map add nothing. Values are narrowed to long,
            // double or string: Int widens to long, Float to double, Boolean to 1 or 0, anything
            // else becomes its toString; e.g. {count=3, paid=true, plan=PRO} gives count 3L, paid
            // 1L, plan "PRO". Null values are skipped.
            when (value) {
                null -> {}
                is Long -> params.putLong(name, value)
                is Int -> params.putLong(name, value.toLong())
                is Double -> params.putDouble(name, value)
                is Float -> params.putDouble(name, value.toDouble())
                is Boolean -> params.putLong(name, if (value) 1L else 0L)
                else -> params.putString(name, value.toString())
            }
        }
        firebaseAnalytics.logEvent(event.name, params)
    }

    fun log(event: AnalyticsEvent) = logEvent(event)

    fun track(event: AnalyticsEvent) = logEvent(event)

    fun trackEvent(event: AnalyticsEvent) = logEvent(event)

    fun logScreenView(screenName: String) {
        val params = Bundle()
        params.putString("screen_name", screenName)
        // screen_class repeats the screen name, since no separate class name is passed in.
        params.putString("screen_class", screenName)
        firebaseAnalytics.logEvent("screen_view", params)
    }

    fun trackScreen(screenName: String) = logScreenView(screenName)

    fun logScreen(screenName: String) = logScreenView(screenName)

    fun track(screenName: String) = logScreenView(screenName)
}
