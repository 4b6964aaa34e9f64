/*
 * Turns each GDPR callback into one named analytics event. A builder is created with the event
 * name, decorated by one or more info providers, then built and sent through the analytics
 * instance. Which providers decorate the event differs per callback.
 */
package consent.events2

import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import analytics.event.Event

internal class GdprEventTracker(
    private val analytics: Analytics2,
    private val consentInfoProvider: ConsentInfoProvider,
    private val regionSourceProvider: ConsentInfoProvider,
    private val latStateProvider: ConsentInfoProvider
) : GdprEvents {

    override fun onGdprAppliesChanged() {
        val eventBuilder = Event.SimpleEventBuilder("gdpr_applies_changed")
        consentInfoProvider.decorate(eventBuilder)
        // Only this event also carries region-source data.
        regionSourceProvider.decorate(eventBuilder)
        eventBuilder.build().send(analytics)
    }

    override fun onGdprScreensClosed() {
        val eventBuilder = Event.SimpleEventBuilder("gdpr_screens_closed")
        consentInfoProvider.decorate(eventBuilder)
        eventBuilder.build().send(analytics)
    }

    override fun onLatStateChanged() {
        val eventBuilder = Event.SimpleEventBuilder("gdpr_lat_state_changed")
        latStateProvider.decorate(eventBuilder)
        eventBuilder.build().send(analytics)
    }

}
