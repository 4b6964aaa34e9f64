package consent.request.logging

import analytics.Analytics2
import analytics.consent.ConsentInfoProvider
import analytics.event.Event

import consent.base.logging.BaseConsentLoggerImpl

internal class ConsentLoggerImpl(
    private val consentInfoProvider: ConsentInfoProvider,
    private val analytics: Analytics2
) : BaseConsentLoggerImpl(consentInfoProvider = consentInfoProvider, analytics = analytics),
    ConsentLogger {

    override fun logTermsAccepted() {
        // Consent info is applied to the builder before build, so it is part of the sent event.
        val event = Event.SimpleEventBuilder(type = "gdpr_terms_accepted")
        consentInfoProvider.applyConsentInfo(event)
        event.build().send(analytics)
    }

    override fun logAdsAccepted() {
        val event = Event.SimpleEventBuilder(type = "gdpr_ads_action")
        consentInfoProvider.applyConsentInfo(event)
        // Accept is the only action this method reports for the ads event type.
        event.putString("action", "accept")
        event.build().send(analytics)
    }
}
