/*
 * Adds the easy consent manager's state to an analytics event as "consent_easy_state", which is
 * either "unknown" or "accepted".
 */
package consent.events

import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import consent.gdpr.simple.ConsentStatus2
import consent.gdpr.simple.EasyConsentManager

class EasyConsentProvider(private val easyManager: EasyConsentManager) : ConsentInfoProvider {
    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putString("consent_easy_state", stateName(easyManager.state))
    }

    /**
     * ConsentStatus2 is mapped exhaustively, so a new status must get a name here before the code
     * compiles.
     */
    private fun stateName(state: ConsentStatus2) = when (state) {
        ConsentStatus2.UNKNOWN -> "unknown"
        ConsentStatus2.ACCEPTED -> "accepted"
    }
}
