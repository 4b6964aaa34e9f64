/*
 * Keeps the latest consent data from ConsentApi and stamps events with whether the given ad
 * network has consent.
 */
package app.ads.params

import analytics.event.Event.SimpleEventBuilder
import com.lorrafen.ads.AdNetwork
import app.consent.ConsentApi
import app.consent.ConsentData

class PersonalizedAdsParamProvider(
    consentApi: ConsentApi
) {

    private lateinit var consentAds: ConsentData

    /**
     * This subscription is the only writer of consentAds, so addPersonalizedAds needs at least one
     * emission before it runs.
     */
    init {
        consentApi
            .observeConsent()
            .doOnNext(::onConsentUpdated)
            .subscribe()
    }

    private fun onConsentUpdated(it: ConsentData) {
        consentAds = it
    }

    fun addPersonalizedAds(eventBuilder: SimpleEventBuilder, adNetwork: AdNetwork) {
        eventBuilder.putInt(
            "personalized_ads",
            if (consentAds.hasConsent(adNetwork.value)) 1 else 0
        )
    }
}
