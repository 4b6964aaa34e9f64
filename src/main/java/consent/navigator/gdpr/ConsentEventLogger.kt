/*
 * One no-argument method per consent screen impression, so each call reports only which screen was
 * shown.
 */
package consent.navigator.gdpr

/**
 * Impression events of the consent screens.
 */
internal interface ConsentEventLogger {
    fun logTermsImpression()
    fun logTermsOptionsImpression()
    fun logAdsImpression()
    fun logAdsPreferencesImpression()
    fun logAdsPartnersImpression()
    fun logAdsLearnMoreImpression()
}
