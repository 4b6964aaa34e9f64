package consent.events2

import analytics.Analytics2
import analytics.consent.ConsentInfoProvider
import analytics.event.Event

internal class GdprEventTracker(
    private val analytics: Analytics2,
    private val consentInfoProvider: ConsentInfoProvider,
    private val regionSourceProvider: ConsentInfoProvider,
    private val latStateProvider: ConsentInfoProvider
) : GdprEvents {

    /**
     * One builder collects fields from both providers before it is sent, so both providers
     * contribute to a single event.
     */
    override fun onGdprAppliesChanged() {
        val eventBuilder = Event.SimpleEventBuilder("gdpr_applies_changed")
        consentInfoProvider.trackEvent(eventBuilder)
        regionSourceProvider.trackEvent(eventBuilder)
        eventBuilder.build().send(analytics)
    }

    /**
     * Only consent info is attached to this event, without region source data.
     */
    override fun onGdprScreensClosed() {
        val eventBuilder = Event.SimpleEventBuilder("gdpr_screens_closed")
        consentInfoProvider.trackEvent(eventBuilder)
        eventBuilder.build().send(analytics)
    }

    /**
     * Only the LAT state provider fills this event.
     */
    override fun onLatStateChanged() {
        val eventBuilder = Event.SimpleEventBuilder("gdpr_lat_state_changed")
        latStateProvider.trackEvent(eventBuilder)
        eventBuilder.build().send(analytics)
    }

}
