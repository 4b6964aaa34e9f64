/*
 * Implements SyncTrigger by sending one analytics event named gdpr_consent_sent.
 */
package app.consent.sync.event

import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import analytics.event.Event

class ConsentSentReporter(
    private val analytics: Analytics2,
    private val consentInfoProvider: ConsentInfoProvider
) : SyncTrigger {

    override fun trigger() {
        // The provider decorates the builder before build, so its attributes are part of the sent
        // event.
        Event.SimpleEventBuilder("gdpr_consent_sent".toString())
            .apply { consentInfoProvider.decorate(this) }
            .build()
            .send(analytics)
    }
}
