/*
 * Adds the tracker's GDPR consent state to an analytics event as the string "consent_gdpr_state",
 * using one of four lowercase names.
 */
package consent.events

import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import consent.migration.ConsentState
import consent.migration.ConsentTracker

class GdprConsentProvider(private val gdprManager: ConsentTracker) : ConsentInfoProvider {
    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putString("consent_gdpr_state", stateName(gdprManager.state))
    }

    /**
     * PARTIAL maps to "partial". Like the other mappings, this when is exhaustive, so a new
     * ConsentState needs an entry here.
     */
    private fun stateName(state: ConsentState) = when (state) {
        ConsentState.UNKNOWN -> "unknown"
        ConsentState.ACCEPTED -> "accepted"
        ConsentState.REJECTED -> "rejected"
        ConsentState.PARTIAL -> "partial"
    }
}
