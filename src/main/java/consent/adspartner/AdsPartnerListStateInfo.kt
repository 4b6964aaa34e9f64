/*
 * Per-partner on/off consents keyed by name; copyCurrentConsents gives a copy holding a new map.
 */
package consent.adspartner

data class AdsPartnerListStateInfo(val boolPartnersConsent: Map<String, Boolean>) {

    fun copyCurrentConsents(): AdsPartnerListStateInfo {
        return copy(boolPartnersConsent = boolPartnersConsent.toMutableMap())
    }

}
