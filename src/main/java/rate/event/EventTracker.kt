/*
 * Sends one analytics event per call. The event carries the rate and view counts read from
 * settings at send time and the given version string as its id.
 */
package rate.event

import analytics.event.Event
import app.rate.settings.RateSettings
import analytics.events.Analytics

internal class EventTracker(
    private val settings: RateSettings,
    private val analytics: Analytics = Analytics.getInstance()
) {

    fun trackEvent(
        eventName: RateEvent,
        version: String
    ) {
        Event.SimpleEventBuilder(eventName.toString())
            .putEnumInt(EventParam.count, settings.getRateCount())
            .putEnumValue(EventParam.id, version)
            .putEnumInt(EventParam.viewCount, settings.getRateViewCount())
            .build()
            .send(analytics)
    }
}
