/*
 * Sends events and revenue to Firebase Analytics, first cutting every parameter bundle down to at
 * most 25 entries. Revenue events are logged as ordinary events, with the currency and value added
 * to the event's data. Unlike a consent-gated tracker, it signals services complete as soon as it
 * is constructed.
 */
package analytics.firebase

import android.content.Context
import android.os.Bundle
import analytics.event.Event
import analytics.event.EventInfo
import analytics.event.RevenueEvent
import analytics.events.Tracker
import analytics.logging.AnalyticsLog
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Adaptation layer for Firebase analytics module.
 * @param context - Android context. Uses for initialization.
 */
internal class FirebaseAnalyticsAdapter(context: Context) : Tracker("firebase") {

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        services.onComplete()
    }

    override fun trackEvent(event: Event, eventInfo: EventInfo) {
        val params = event.data
        firebaseAnalytics.logEvent(event.name, params.limitParams(event.name))
    }

    override fun trackRevenue(event: RevenueEvent, eventInfo: EventInfo) {
        val params = Bundle().also {
            it.putAll(event.data)
            // putAll runs first, so these two keys overwrite any same-named keys already in
            // event.data.
            it.putString("currency", event.currency)
            it.putDouble("value", event.revenue)
        }

        firebaseAnalytics.logEvent(event.name, params.limitParams(event.name))
    }

    private fun Bundle.limitParams(event: String): Bundle {
        val maxEventParams = 25

        // A bundle with 25 or fewer keys is returned as is. With 30 keys, a new bundle holds the
        // first 25 in keySet order and an info line is logged.
        if (size() <= maxEventParams) {
            return this
        }

        val newBundle = Bundle()

        keySet()
            .forEachIndexed { index: Int, key: String ->
                if (index < maxEventParams) {
                    // Types with no case here, such as Int, fall to else and are stored as their
                    // toString text. A null value is stored as a null string.
                    when (val value: Any? = get(key)) {
                        is String -> newBundle.putString(key, value)
                        is Double -> newBundle.putDouble(key, value)
                        is Float -> newBundle.putFloat(key, value)
                        is Short -> newBundle.putShort(key, value)
                        is Boolean -> newBundle.putBoolean(key, value)
                        is Long -> newBundle.putLong(key, value)
                        else -> newBundle.putString(key, value?.toString())
                    }
                }
            }

        AnalyticsLog.logInfo("[Firebase] Event $event contains ${size()} params, trimming to $maxEventParams: $newBundle")

        return newBundle
    }

}
