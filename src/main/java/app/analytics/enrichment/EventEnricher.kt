package app.analytics.enrichment

import ets.events.EtsEvent

/**
 * Event enricher interface before sending event.
 */
internal interface EventEnricher {

    /**
     * Params enriching.
     *
     * @param event target event.
     */
    fun enrich(event: EtsEvent)
}
