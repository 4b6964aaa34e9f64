package rate.event

import analytics.event.Event
import app.rate.settings.RateSettings
import app.sdk.analytics.Analytics

internal class EventTracker(
    private val settings: RateSettings,
    private val analytics: Analytics = Analytics.getInstance()
) {

    /**
     * The counters are read at send time, so callers must update them first for the event to carry
     * new values.
     */
    fun trackEvent(
        eventName: RateEvent,
        version: String
    ) {
        Event.SimpleEventBuilder(eventName.toString())
            .putEnumInt(EventParam.count, settings.rateCount)
            .putEnumValue(EventParam.id, version)
            .putEnumInt(EventParam.viewCount, settings.rateViewCount)
            .build()
            .send(analytics)
    }
}
