/*
 * Settings contract for the four-state consent. It adds preferences for the TCF string, the
 * applies flag, the policy version, the purpose and vendor bitsets and the partner consent maps.
 */
package consent.migration

import app.consent.data.ConsentSettings
import app.consent.vendorlist.data.ConsentStore
import app.ui.text.EasyBitSet
import consent.adspartner.AdsPartnerListSettings
import com.f2prateek.rx.preferences2.Preference

interface ConsentSetup :
    ConsentSettings<ConsentState>,
    ConsentStore,
    AdsPartnerListSettings {
    val vendorsConsent: Preference<EasyBitSet>
    val policyVersion: Preference<Int?>
    val purposesConsent: Preference<EasyBitSet>
    /**
     * The value -1 means no state info has been saved, and GdprManagerImpl reads it that way.
     */
    val vendorListStateInfoVersion: Preference<Int>
    val boolPartnerConsent: Preference<Map<String, Boolean>>
    val iabTcfString: Preference<String>
    val iabPartnerConsent: Preference<Map<String, Boolean>>
    val gdprApplies: Preference<Int?>
    val legIntPurposes: Preference<EasyBitSet>
    val legIntVendors: Preference<EasyBitSet>
}
