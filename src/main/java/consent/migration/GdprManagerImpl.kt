/*
 * Persists the four-state consent in ConsentSetup preferences, together with the vendor bitsets,
 * partner consent maps and TCF string. On construction it watches the region and the LAT flag and
 * keeps gdprApplies current. set writes the vendor state, the partner map and the mapped IAB
 * partner consent before it writes the state itself. The read properties rebuild their snapshots
 * from preferences on each access, and observeState waits until the vendor list and its saved
 * state info share a version.
 */
package consent.migration

import app.consent.gdpr.state.ConsentTimer
import app.consent.advertising.LatProvider
import app.consent.data.BaseConsentRepository
import app.consent.vendorlist.calc.ConsentMapper
import app.consent.vendorlist.data.ConsentSyncSource
import app.consent.vendorlist.data.VendorListData
import app.consent.vendorlist.data.VendorListStateInfo
import app.util.Clock
import consent.adspartner.AdsPartnerListProvider
import consent.adspartner.AdsPartnerListStateInfo
import io.reactivex.Observable
import io.reactivex.Single
import region.applies.AppliesProvider
import region.applies.Region

class GdprManagerImpl(
    settings: ConsentSetup,
    calendar: Clock,
    appliesProvider: AppliesProvider,
    latProvider: LatProvider,
    override val vendorListProvider: ConsentSyncSource,
    override val adsPartnerListProvider: AdsPartnerListProvider,
    override val adPrefsCache: ConsentTimer
) : BaseConsentRepository<ConsentState>(settings, calendar),
    ConsentTracker {
    /**
     * Holds settings typed as ConsentSetup so the vendor, partner and TCF preferences can be
     * reached.
     */
    private val settings = settings;

    init {
        // This is written on every construction and replaces any stored policy version.
        settings.policyVersion.set(2)

        // Each combined pair of region and LAT values becomes one gdprApplies write followed by a
        // change notification.
        Observable.combineLatest(
            appliesProvider.observeRegion(),
            latProvider.observeLatEnabled()
        ) { region, isLatEnabled -> region to isLatEnabled }
            .map { (region, isLatEnabled) ->
                when (region) {
                    // UNKNOWN and OTHER follow the LAT flag, so OTHER with LAT on stores 1. US_CA
                    // always stores 0 and EU always stores 1.
                    Region.UNKNOWN -> isLatEnabled
                    Region.US_CA -> false
                    Region.EU -> true
                    Region.OTHER -> isLatEnabled
                }
            }
            .doOnNext { setGdprApplies(it) }
            .subscribe()
    }

    fun setPartnerConsentMap(consent: AdsPartnerListStateInfo?) {
        // A null info or a null map leaves the stored partner map unchanged rather than clearing
        // it.
        consent?.boolPartnersConsent?.let {
            settings.boolPartnerConsent.set(it)
        }
    }

    fun setGdprApplies(value: Boolean){
        // The value is stored as 1 or 0 so that isApplies can compare it against 1.
        settings.gdprApplies.set(if(value) 1 else 0)
        notifyChanged()
    }

    override val enabled = true

    override val state: ConsentState
        get() = super.state

    fun saveVendorListStateInfo(
        vendorListStateInfo: VendorListStateInfo?
    ) {
        // A null argument leaves all five preferences untouched. The version is written last, so
        // observeState, which waits on that version, reads bitsets that are already stored.
        vendorListStateInfo?.let {
            settings.purposesConsent.set(it.purposes)
            settings.legIntPurposes.set(it.legIntPurposes)
            settings.vendorsConsent.set(it.vendors)
            settings.legIntVendors.set(it.legIntVendors)
            settings.vendorListStateInfoVersion.set(it.version)
        }
    }


    override fun isApplies(): Boolean {
        // Any value other than 1, including null, gives false.
        return settings.gdprApplies.get() == 1;
    }

    override val tcString: String
        get() = settings.iabTcfString.get()

    override fun setTcString(value: String) {
        settings.iabTcfString.set(value)
        notifyChanged()
    }


    override val partnerConsent: AdsPartnerListStateInfo?
        get() {
            // Returns null when no partner map was ever saved, rather than an empty info.
            return if (settings.boolPartnerConsent.isSet()) AdsPartnerListStateInfo(
                settings.boolPartnerConsent.get()
            ) else null
        }

    /**
     * Rebuilt from preferences on every read, so two reads can differ if set runs between them.
     */
    override val consentStateInfo: GdprConsentStateInfo
        get() = GdprConsentStateInfo(
            vendorListStateInfo = vendorListStateInfo,
            adsPartnerListStateInfo = partnerConsent
        )

    override val boolPartnerConsentMap: Map<String, Boolean>
        get() = partnerConsent?.boolPartnersConsent.orEmpty()

    override val vendorListStateInfo: VendorListStateInfo?
        get() {
            val version = settings.vendorListStateInfoVersion.get()

            val purposes = settings.purposesConsent
            val legIntPurposes = settings.legIntPurposes
            val vendors = settings.vendorsConsent
            val legIntVendors = settings.legIntVendors

            // Returns null unless the version is not -1 and all four bitsets are saved. For
            // example, before the first saveVendorListStateInfo the version reads as its default
            // of -1, so the result is null.
            return if (version != -1
                && purposes.isSet()
                && legIntPurposes.isSet()
                && vendors.isSet()
                && legIntVendors.isSet()
            ) {
                VendorListStateInfo(
                    version,
                    purposes.get(),
                    legIntPurposes.get(),
                    vendors.get(),
                    legIntVendors.get()
                )
            } else {
                null
            }
        }

    override fun set(
        state: ConsentState,
        vendorList: VendorListData?,
        vendorListStateInfo: VendorListStateInfo?,
        partnerConsent: AdsPartnerListStateInfo?
    ) {
        saveVendorListStateInfo(vendorListStateInfo)
        setPartnerConsentMap(partnerConsent)

        // IAB partner consent is recomputed only when both the vendor list and its state info are
        // passed; otherwise the previous map stays.
        if (vendorList != null && vendorListStateInfo != null) {
            settings.iabPartnerConsent.set(
                ConsentMapper.mapConsents(
                    adsPartnerListProvider.iabPartners,
                    vendorList,
                    vendorListStateInfo
                )
            )
        }

        // The state is written only after the data that goes with it.
        super.setState(state)
    }

    /**
     * Reads the stored map, which only set writes, and only when both a vendor list and its state
     * info were passed.
     */
    override val iabPartnerConsent: Map<String, Boolean>
        get() = settings.iabPartnerConsent.get()

    /**
     * The branch is chosen from the state at call time. UNKNOWN gives a Single that reads the
     * state and info when subscribed. Otherwise, with list version 7 and state info version 6, it
     * waits until the state info becomes 7; if the versions never match, nothing is emitted.
     */
    override fun observeState(): Single<Pair<ConsentState, GdprConsentStateInfo>> = if (state == ConsentState.UNKNOWN) {
        // no state initialized
        Single.fromCallable { state to consentStateInfo }
    } else {
        // Waits until both versions are set (not -1) and equal, then reads the snapshot at that
        // moment.
        Observable.combineLatest(
            settings.vendorListVersion.asObservable().filter { it != -1 }, // version
            settings.vendorListStateInfoVersion.asObservable().filter { it != -1 } // stateInfo
        ) { vendorListVersion, vendorListStateInfoVersion -> vendorListVersion == vendorListStateInfoVersion }
            .filter { it }
            .firstOrError()
            .map { state to consentStateInfo }
    }
}
