/*
 * Wraps each consent source in a ConsentInfoProvider and groups five of them in one composite.
 * Each property is created once at construction, so callers that read lat or gdpr twice get the
 * same wrapper.
 */
package app.consent.setup

import analytics.provider.ConsentInfoProvider
import app.consent.advertising.LatProvider
import region.applies.AppliesProvider
import consent.events.AppliesEventProvider
import consent.events.CcpaConsentProvider
import consent.events.CompositeConsentProvider
import consent.events.EasyConsentProvider
import consent.events.GdprConsentProvider
import consent.events.LatConsentProvider
import consent.events.RegionDetectionProvider
import app.consent.ccpa.CcpaRepository
import consent.gdpr.simple.EasyConsentManager
import consent.migration.ConsentTracker

class PrivacyProviders(
    latProvider: LatProvider,
    appliesProvider: AppliesProvider,
    easyManager: EasyConsentManager,
    gdprManager: ConsentTracker,
    ccpaManager: CcpaRepository
) {

    val lat: ConsentInfoProvider = LatConsentProvider(latProvider)
    val applies: ConsentInfoProvider = AppliesEventProvider(appliesProvider)
    /**
     * A second wrapper over the same appliesProvider as applies, and the only one that aggregate
     * does not include.
     */
    val appliesSecondary: ConsentInfoProvider = RegionDetectionProvider(appliesProvider)
    val easy: ConsentInfoProvider = EasyConsentProvider(easyManager)
    val gdpr: ConsentInfoProvider = GdprConsentProvider(gdprManager)
    val ccpa: ConsentInfoProvider = CcpaConsentProvider(ccpaManager)
    /**
     * Holds lat, applies, easy, gdpr and ccpa, the same five that ConsentBootstrap puts in the
     * source group it gives GdprEventTracker.
     */
    val aggregate: CompositeConsentProvider =
        CompositeConsentProvider(lat, applies, easy, gdpr, ccpa)
}
