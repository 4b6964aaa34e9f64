package app.consent.sync.event

import app.analytics.Analytics2
import app.analytics.consent.ConsentInfoProvider
import analytics.event.Event

class ConsentSentReporter(
    private val analytics: Analytics2,
    private val consentInfoProvider: ConsentInfoProvider
) : SyncTrigger {

    /**
     * Sends a "gdpr_consent_sent" event, and the consent info provider adds its fields to the
     * builder before build.
     */
    override fun trigger() {
        Event.SimpleEventBuilder("gdpr_consent_sent".toString())
            .apply { consentInfoProvider.addConsentInfo(this) }
            .build()
            .send(analytics)
    }
}
