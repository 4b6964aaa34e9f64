/*
 * Keeps stored consent in step with vendor list and ad partner list changes by subscribing to
 * three sources at construction, each on the given scheduler. A first acceptance fills in vendor
 * and partner consent, each loaded vendor list update refreshes the vendor state, and a newer
 * partner list version remaps partner consents. Every path writes back through the tracker's set.
 * Each path keeps the current state, except the acceptance path, which sets ACCEPTED.
 */
package consent.migration

import app.util.option.None
import app.util.option.Option
import app.util.option.Some
import app.util.option.filterSome
import consent.adspartner.AdsBoolPartnerData
import consent.adspartner.AdsPartnerListStateHelper
import consent.module.ConsentModule
import app.consent.vendorlist.data.VendorListData
import app.consent.vendorlist.data.VendorListStateInfoHelper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

internal class ConsentMigrator(
    private val gdprManager: ConsentTracker,
    private val vendorListStateInfoHelper: VendorListStateInfoHelper,
    private val adsPartnerListStateInfoHelper: AdsPartnerListStateHelper,
    scheduler: Scheduler = Schedulers.computation()
) {

    init {
        // Armed only when the state is unknown at construction. The filter reads the tracker's
        // current fields rather than the emitted value, and firstOrError takes only the first
        // match. A failed vendor list load becomes None, so the acceptance is still recorded.
        if (gdprManager.state == ConsentState.UNKNOWN) {
            /** State is unknown, wainting for first acception*/
            gdprManager.stateChangedObservable
                .filter { gdprManager.state == ConsentState.ACCEPTED && gdprManager.vendorListStateInfo == null } // no state info, we should handle new accept
                .firstOrError()
                .flatMap { gdprManager.vendorListProvider.loadVendorList().map<Option<VendorListData>> { Some(it) }.onErrorReturn { None } }
                .doAfterSuccess { migrateAfterGdprAccept(it) }
                .subscribeOn(scheduler)
                .subscribe()
        }

        // Failed loads are dropped, and a list equal to the previous one is skipped, so
        // consecutive repeats of a list are migrated only once.
        gdprManager.vendorListProvider.getVendorListUpdates()
            .flatMapSingle { gdprManager.vendorListProvider.loadVendorList().map<Option<VendorListData>> { Some(it) }.onErrorReturn { None } }
            .filterSome()
            .distinctUntilChanged()
            .doAfterNext { migrateVendorList(it.value) }
            .subscribeOn(scheduler)
            .subscribe()

        // Runs at most once, and only when the provider reported a newer version.
        gdprManager.adsPartnerListProvider.vendorListChanges
            .map { gdprManager.adsPartnerListProvider.boolPartners }
            .doAfterSuccess { migrateAdsPartners(it) }
            .subscribeOn(scheduler)
            .subscribe()
    }

    private fun migrateAdsPartners(list: List<AdsBoolPartnerData>) {
        val state = gdprManager.state
        val vlInfo = gdprManager.vendorListStateInfo
        val adsInfo = gdprManager.partnerConsent
        ConsentModule.logConfig("[ConsentMigrate] AdsPartnerList change detected, state=$state" +
                ", has vendorListStateInfo=${vlInfo != null}" +
                ", has adsPartnerListStateInfo=${adsInfo != null}")
        // With no partner consents yet, ACCEPTED grants all and REJECTED denies all, while PARTIAL
        // or UNKNOWN stores nothing. Existing consents are migrated only when vendor state also
        // exists.
        val newAdsInfo = if (adsInfo == null) {
            when (state) {
                ConsentState.ACCEPTED -> adsPartnerListStateInfoHelper.buildGrantedStateInfo(list)
                ConsentState.REJECTED -> adsPartnerListStateInfoHelper.buildDeniedStateInfo(list)
                ConsentState.PARTIAL -> null
                ConsentState.UNKNOWN -> null
            }
        } else if (vlInfo != null) {
            adsPartnerListStateInfoHelper.migrateStateInfo(state, vlInfo, adsInfo, list)
        } else null
        if (newAdsInfo != null) {
            gdprManager.set(state, partnerConsent = newAdsInfo)
        }
    }

    fun migrateAfterGdprAccept(vendorListOption: Option<VendorListData>) {
        ConsentModule.logConfig("[ConsentMigrate] gdpr accepted detected with has vendorListData=${vendorListOption is Some}")
        // Without a loaded list, both the list and the vendor state are stored as null, but
        // partner consents are still all granted.
        val newInfo = (vendorListOption as? Some)?.value?.let { vendorListStateInfoHelper.createAcceptAllState(it) }
        gdprManager.set(ConsentState.ACCEPTED, (vendorListOption as? Some)?.value, newInfo, adsPartnerListStateInfoHelper.buildGrantedStateInfo(gdprManager.adsPartnerListProvider.boolPartners))
    }

    private fun migrateVendorList(vendorList: VendorListData) {
        val state = gdprManager.state
        val vlInfo = gdprManager.vendorListStateInfo
        ConsentModule.logConfig("[ConsentMigrate] VendorListData change detected, state=$state, has vendorListStateInfo=${vlInfo != null}")
        // With no vendor state yet, ACCEPTED gets the accept-all state, REJECTED gets the default
        // state, and any other state gets nothing; existing vendor state is updated against the
        // new list.
        val newVlInfo = if (vlInfo == null) {
            when (state) {
                ConsentState.ACCEPTED -> vendorListStateInfoHelper.createAcceptAllState(vendorList)
                ConsentState.REJECTED -> vendorListStateInfoHelper.createDefaultState(vendorList)
                ConsentState.PARTIAL -> null
                ConsentState.UNKNOWN -> null
            }
        } else {
            vendorListStateInfoHelper.updateState(state, vlInfo, vendorList)
        }
        if (newVlInfo != null) {
            gdprManager.set(state, vendorList, newVlInfo)
        }
    }
}
