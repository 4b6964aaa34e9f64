/*
 * Adds the repository's CCPA state to an analytics event as the lowercase string
 * "consent_ccpa_state", reading it again on every decorate call.
 */
package consent.events

import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import app.consent.ccpa.CcpaRepository
import app.consent.ccpa.CcpaState

class CcpaConsentProvider(private val ccpaManager: CcpaRepository) : ConsentInfoProvider {
    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        eventBuilder.putString("consent_ccpa_state", stateName(ccpaManager.state))
    }

    /**
     * The mapping is exhaustive, so adding a CcpaState value breaks the build until it gets a name
     * here.
     */
    private fun stateName(state: CcpaState) = when (state) {
        CcpaState.UNKNOWN -> "unknown"
        CcpaState.ACCEPTED -> "accepted"
        CcpaState.REJECTED -> "rejected"
    }
}
