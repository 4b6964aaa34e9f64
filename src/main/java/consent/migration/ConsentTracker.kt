/*
 * Repository contract for the four-state consent. It exposes the stored TCF string, vendor and
 * partner consent snapshots, and the providers and timer those come from. It also offers a single
 * write that saves state together with its related data, and a Single that reports the state
 * paired with its info.
 */
package consent.migration

import app.consent.gdpr.state.ConsentTimer
import app.consent.data.ConsentRepository
import app.consent.vendorlist.data.ConsentSyncSource
import app.consent.vendorlist.data.VendorListData
import app.consent.vendorlist.data.VendorListStateInfo
import consent.adspartner.AdsPartnerListProvider
import consent.adspartner.AdsPartnerListStateInfo
import io.reactivex.Single

interface ConsentTracker : ConsentRepository<ConsentState> {
    val tcString: String
    fun setTcString(value: String)

    val partnerConsent: AdsPartnerListStateInfo?
    val consentStateInfo: GdprConsentStateInfo
    val boolPartnerConsentMap: Map<String, Boolean>
    val vendorListStateInfo: VendorListStateInfo?

    fun set(
        state: ConsentState,
        vendorList: VendorListData? = null,
        vendorListStateInfo: VendorListStateInfo? = null,
        partnerConsent: AdsPartnerListStateInfo? = null
    )

    val adPrefsCache: ConsentTimer

    val vendorListProvider: ConsentSyncSource
    val adsPartnerListProvider: AdsPartnerListProvider

    val iabPartnerConsent: Map<String, Boolean>

    /**
     * Emits the current state paired with the vendor and partner info that go with it.
     */
    fun observeState(): Single<Pair<ConsentState, GdprConsentStateInfo>>
}
