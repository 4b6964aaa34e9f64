package consent.events

import analytics.consent.ConsentInfoProvider
import analytics.event.Event
import app.consent.easy.ConsentStatus2
import app.consent.easy.EasyConsentManager

/**
 * Reports the easy consent state as "consent_easy_state"; this status has no rejected value.
 */
class EasyConsentProvider(private val easyManager: EasyConsentManager) : ConsentInfoProvider {
    override fun fillEvent(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putString("consent_easy_state", stateName(easyManager.getState()))
    }

    /**
     * Exhaustive over ConsentStatus2; adding a status forces a mapping here.
     */
    private fun stateName(state: ConsentStatus2) = when (state) {
        ConsentStatus2.UNKNOWN -> "unknown"
        ConsentStatus2.ACCEPTED -> "accepted"
    }
}
