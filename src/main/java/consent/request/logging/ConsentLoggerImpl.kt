/*
 * Sends the two consent analytics events declared by the request logger: each builds a named
 * event, lets the consent info provider decorate it, then builds and sends it through the
 * analytics instance also handed to the inherited base logger.
 */
package consent.request.logging

import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import analytics.event.Event

import consent.ui.policy.BaseConsentLogger

internal class ConsentLoggerImpl(
    private val consentInfoProvider: ConsentInfoProvider,
    private val analytics: Analytics2
) : BaseConsentLogger(consentInfoProvider = consentInfoProvider, analytics = analytics),
    ConsentLogger {

    override fun logTermsAccepted() {
        val event = Event.SimpleEventBuilder("gdpr_terms_accepted")
        consentInfoProvider.decorate(event)
        event.build().send(analytics)
    }

    override fun logAdsAccepted() {
        val event = Event.SimpleEventBuilder("gdpr_ads_action")
        consentInfoProvider.decorate(event)
        event.putString("action", "accept")
        event.build().send(analytics)
    }
}
