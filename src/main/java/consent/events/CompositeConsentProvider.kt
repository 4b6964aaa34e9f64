/*
 * Joins five consent providers into one, so a single decorate call writes every field they add
 * into the same event builder. The providers run in the set's insertion order.
 */
package consent.events

import analytics.provider.ConsentInfoProvider
import analytics.event.Event

class CompositeConsentProvider(
    val latStateProvider: ConsentInfoProvider,
    private val regionStateProvider: ConsentInfoProvider,
    private val easyConsentStateProvider: ConsentInfoProvider,
    private val gdprConsentStateProvider: ConsentInfoProvider,
    private val ccpaConsentStateProvider: ConsentInfoProvider,
) : ConsentInfoProvider {
    /**
     * setOf keeps insertion order but drops equal entries, so if the same provider instance is
     * passed twice, it decorates the event only once.
     */
    private val providers: Set<ConsentInfoProvider> = setOf(
        latStateProvider,
        regionStateProvider,
        easyConsentStateProvider,
        gdprConsentStateProvider,
        ccpaConsentStateProvider
    )

    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        for (provider in providers) {
            provider.decorate(eventBuilder)
        }
    }
}
