package consent.settings

import app.consent.advertising.LatPreferenceSource
import app.consent.ccpa.CcpaSettings
import app.consent.data.easy.EasyConfigProvider
import app.consent.sync.ConsentDataStore
import consent.ConsentComponents
import consent.adspartner.AdsPartnerListSettings
import consent.migration.ConsentSetup
import consent.migration.store.ConsentStore
import region.applies.RegionSettings

/**
 * Single access point to every consent-related preference group. Several properties may return the
 * same object under different interfaces.
 */
interface ConsentRouter {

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
