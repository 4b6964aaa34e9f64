/*
 * Adds the provider's flag to an analytics event as the integer "lat": 1 when isLatEnabled is
 * true, otherwise 0.
 */
package consent.events

import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import app.consent.advertising.LatProvider

class LatConsentProvider(private val latProvider: LatProvider) : ConsentInfoProvider {
    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putInt("lat", if (latProvider.isLatEnabled()) 1 else 0)
    }
}
