/*
 * Turns screen impressions into analytics events. Each method starts a simple event builder with a
 * fixed event name, lets consentInfoProvider decorate it, and then builds the event and sends it
 * through analytics. The methods share no state and can be called in any order.
 */
package consent.navigator.gdpr

import analytics.events.Analytics
import analytics.provider.ConsentInfoProvider
import analytics.event.Event

class GdprImpressionTracker(
    private val consentInfoProvider: ConsentInfoProvider,
    private val analytics: Analytics
) : ConsentEventLogger {

    override fun logAdsLearnMoreImpression() {
        // also returns the builder itself, so anything decorate adds is included when build runs.
        Event.SimpleEventBuilder("gdpr_ads_learnmore_impression").also {
            consentInfoProvider.decorate(it)
        }.build().send(analytics)
    }

    override fun logTermsOptionsImpression() {
        Event.SimpleEventBuilder("gdpr_terms_options_impression").also {
            consentInfoProvider.decorate(it)
        }.build().send(analytics)
    }

    override fun logTermsImpression() {
        Event.SimpleEventBuilder("gdpr_terms_impression").also {
            consentInfoProvider.decorate(it)
        }.build().send(analytics)
    }

    override fun logAdsPreferencesImpression() {
        Event.SimpleEventBuilder("gdpr_ads_preferences_impression").also {
            consentInfoProvider.decorate(it)
        }.build().send(analytics)
    }

    override fun logAdsImpression() {
        Event.SimpleEventBuilder("gdpr_ads_impression").also {
            consentInfoProvider.decorate(it)
        }.build().send(analytics)
    }

    override fun logAdsPartnersImpression() {
        Event.SimpleEventBuilder("gdpr_ads_partners_impression").also {
            consentInfoProvider.decorate(it)
        }.build().send(analytics)
    }
}
