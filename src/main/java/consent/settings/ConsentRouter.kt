/*
 * Declares the consent stores a caller reaches through one object: sync, GDPR, CCPA, region,
 * simple consent and limit-ad-tracking settings. Several members may return the same instance, as
 * ConsentRouterImpl does with the GDPR and CCPA state members.
 */
package consent.settings

import app.consent.advertising.LatPreferenceSource
import app.consent.ccpa.CcpaSettings
import consent.gdpr.simple.EasyConfigProvider
import app.consent.sync.ConsentDataStore
import app.consent.ConsentComponents
import consent.adspartner.AdsPartnerListSettings
import consent.migration.ConsentSetup
import app.consent.vendorlist.data.ConsentStore
import region.applies.RegionSettings

internal interface ConsentRouter {

    val sync: ConsentDataStore
    val gdprConsent: ConsentComponents
    val gdprState: AdsPartnerListSettings
    val gdprSettings: ConsentSetup
    val ccpaState: ConsentStore
    val ccpaConsent: CcpaSettings
    val applies: RegionSettings
    val easyConsent: EasyConfigProvider
    val limitAdTracking: LatPreferenceSource
}
