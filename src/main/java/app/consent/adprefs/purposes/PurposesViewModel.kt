/*
 * Drives the ad-preferences purposes screen: it loads the vendor list and the stored decision,
 * builds a flat list of spacer, header, label, purpose and vendor rows, and republishes that list
 * through items after each edit. Toggle handlers write bits into the consent cache read from
 * consentManager.regionInfo.adPrefsCache. They also mutate the matching row objects in place, so
 * each handler must keep bits and rows in step. Save and accept paths copy the cache into
 * regionInfo, clear it and reset the flow before navigating. Navigation handlers check and clear
 * isResumed, so repeated taps return early.
 */
package app.consent.adprefs.purposes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.consent.ConsentFlow
import app.consent.StringIds
import app.consent.gdpr.ads.AdsPreferencesListener
import app.consent.adprefs.AdPreferencesNavigator
import app.consent.gdpr.state.AdPreferencesItem
import app.consent.gdpr.state.ConsentStateEvent
import app.consent.gdpr.state.ExpandableItem
import app.consent.gdpr.state.ConsentState
import consent.ui.text.combineBooleans
import consent.migration.GdprConsentStateInfo
import consent.migration.ConsentState as ConsentStatus
import consent.ui.base.BaseViewModel
import consent.ui.base.SingleEventLiveData
import app.consent.vendorlist.data.VendorListData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class PurposesViewModel(
    private val consentManager: ConsentFlow,
    navigator: AdPreferencesNavigator,
    private val uiConfig: PurposesUiConfig,
    private val logger: AdsPreferencesListener,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel<AdPreferencesNavigator>(navigator) {

    private val vendorListLoadedState: MutableLiveData<Boolean> = MutableLiveData(false)
    val vendorListLoaded: LiveData<Boolean> = vendorListLoadedState

    /**
     * Starts true and is set false only on a successful load, so a failed or timed-out load leaves
     * it true while the EmptyEvent dialog is shown.
     */
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData(true)
    val loading: LiveData<Boolean> = loadingState

    /**
     * Handlers look up and mutate rows in this list in place and then re-post the same list; only
     * fetchVendorList replaces it.
     */
    private var currentItems: List<AdPreferencesItem> = emptyList()

    private val mutableItems: MutableLiveData<List<AdPreferencesItem>> = MutableLiveData()
    val items: LiveData<List<AdPreferencesItem>> = mutableItems

    private val mutableDialogState: SingleEventLiveData<ConsentStateEvent> = SingleEventLiveData()
    val dialogState: LiveData<ConsentStateEvent> = mutableDialogState

    /**
     * Evaluated on each access, so every handler works on whatever adPrefsCache regionInfo holds
     * at that moment.
     */
    private val consentState: ConsentState
        get() = consentManager.regionInfo.adPrefsCache

    init {
        // A lone spacer is published at once, so the list has one row until the load completes.
        currentItems = listOf(SpacerItem)
        setCurrentItems()
        fetchVendorList()
    }

    private fun setCurrentItems() {
        mutableItems.value = currentItems
    }

    fun onPurposeSelected(purposeData: PurposeData) {
        if (!isResumed) return
        isResumed = false
        logger.onLearnMore()
        navigator.openPurpose(purposeData)
    }

    fun onAcceptClicked() {
        if (!isResumed) return
        isResumed = false
        // The header is read so that its combined selection before accepting can be logged.
        val header = currentItems.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
        logger.onAcceptAll(header.selected)
        acceptAllChoices()
        navigator.finish()
    }

    fun onCloseClicked() {
        if (!isResumed) return
        isResumed = false
        navigator.close()
    }

    fun onSaveClicked() {
        if (!isResumed) return
        isResumed = false
        commitConsent()
        navigator.finish()
    }

    /**
     * With changes pending it raises ActionEvent and leaves isResumed set, so a later handler can
     * still pass its isResumed check.
     */
    fun onBackPressed() {
        if (consentState.hasChanges()) {
            if (!isResumed) return
            mutableDialogState.value = ConsentStateEvent.ActionEvent
        } else {
            if (!isResumed) return
            isResumed = false
            navigator.close()
        }
    }

    fun onDismissClicked() {
        if (!isResumed) return
        isResumed = false
        navigator.close()
    }

    fun onLearnMoreClicked() {
        if (!isResumed) return
        isResumed = false
        navigator.openLearnMore()
    }

    fun onSaveWithDecision() {
        if (!isResumed) return
        isResumed = false
        val header = currentItems.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
        logger.onSaveAndExit(header.selected)
        commitConsent()
        navigator.finish()
    }

    /**
     * Status and state info are read before clear() runs, and regionInfo is written before the
     * cache is cleared and the flow reset, so this order must be kept.
     */
    fun commitConsent() {
        val stateInfo = consentState.stateInfo
        val consentStatus = consentState.consentStatus

        consentManager.regionInfo.set(
            state = consentStatus,
            vendorList = consentState.vendorListData,
            vendorListStateInfo = stateInfo.vendorListStateInfo,
            partnerConsent = stateInfo.adsPartnerListStateInfo
        )
        consentState.clear()
        consentManager.reset()
    }

    /**
     * A null selection counts as unselected, so it flips to true. Every purpose in the group gets
     * the new bit. The header is then recomputed from all fixed vendor ids' bits rather than
     * flipped, because other purposes may differ.
     */
    fun onGroupToggled(item: PurposeGroupItemData) {
        val newSelected = item.selected != true
        item.purposes.forEach { purpose ->
            consentState.purposesConsent.setBit(purpose.purposeData.id, newSelected)
            purpose.setSelected(newSelected)
        }
        item.selected = newSelected
        val header = currentItems.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
        header.selected = consentState.fixedVendorIds
            .map { consentState.purposesConsent.getBit(it) }
            .combineBooleans()
        setCurrentItems()
        consentState.applyVendorConsents()
    }

    /**
     * Sets every fixed vendor id's consent bit to the new value and mirrors it onto all group and
     * standalone purpose rows; legitimate-interest bits are not touched.
     */
    fun onHeaderToggled(headerData: AdPrefsHeaderData) {
        val newSelected = headerData.selected != true
        logger.onPreferenceAction(newSelected, headerData.selected)
        consentState.fixedVendorIds.forEach { consentState.purposesConsent.setBit(it, newSelected) }
        headerData.selected = newSelected
        currentItems.filterIsInstance<PurposeGroupItemData>().forEach { group ->
            group.selected = newSelected
            group.purposes.forEach { purpose -> purpose.setSelected(newSelected) }
        }
        currentItems.filterIsInstance<PurposeItemData>().forEach { item ->
            item.setSelected(newSelected)
        }
        setCurrentItems()
        consentState.applyVendorConsents()
    }

    /**
     * Writes the legitimate-interest bit for this purpose id and copies the new value to any row
     * with the same id inside a group.
     */
    fun onPurposeToggled(item: PurposeItemData) {
        val newSelected = !item.isLegIntSelected()
        val purposeId = item.purposeData.id
        consentState.legIntPurposesConsent.setBit(purposeId, newSelected)
        item.setLegIntSelected(newSelected)
        currentItems.filterIsInstance<PurposeGroupItemData>().forEach { group ->
            group.purposes.find { it.purposeData.id == purposeId }?.setLegIntSelected(newSelected)
        }
        setCurrentItems()
        consentState.applyVendorConsents()
    }

    fun togglePurposeExpanded(item: PurposeItemData) {
        item.isExpanded = !item.isExpanded
        setCurrentItems()
    }

    /**
     * Writes this purpose's consent bit, recomputes the header from all fixed vendor ids, and
     * rebuilds each group that holds the same id from its members' bits. Example: a group of
     * purposes 2 and 3 with only 2 set is rebuilt from [true, false] through combineBooleans.
     */
    fun onLegitInterestToggled(item: PurposeItemData) {
        val newSelected = !item.isSelected()
        val purposeId = item.purposeData.id
        consentState.purposesConsent.setBit(purposeId, newSelected)
        val header = currentItems.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
        header.selected = consentState.fixedVendorIds
            .map { consentState.purposesConsent.getBit(it) }
            .combineBooleans()
        item.setSelected(newSelected)
        currentItems.filterIsInstance<PurposeGroupItemData>().forEach { group ->
            val purpose = group.purposes.find { it.purposeData.id == purposeId }
            if (purpose != null) {
                purpose.setSelected(newSelected)
                group.selected = group.purposes
                    .map { consentState.purposesConsent.getBit(it.purposeData.id) }
                    .combineBooleans()
            }
        }
        setCurrentItems()
        consentState.applyVendorConsents()
    }

    /**
     * Changes only display state; no consent bit is written.
     */
    fun toggleItemExpanded(item: ExpandableItem) {
        item.isExpanded = !item.isExpanded
        setCurrentItems()
    }

    /**
     * Sets every fixed vendor id's consent bit and every selectable legitimate-interest bit. It
     * then stores ACCEPTED as the status, whatever the user had toggled before.
     */
    fun acceptAllChoices() {
        consentState.fixedVendorIds.forEach { consentState.purposesConsent.setBit(it) }
        consentState.legIntSelectableIds.forEach { consentState.legIntPurposesConsent.setBit(it) }
        consentState.applyVendorConsents()
        val stateInfo = consentState.stateInfo
        consentManager.regionInfo.set(
            state = ConsentStatus.ACCEPTED,
            vendorList = consentState.vendorListData,
            vendorListStateInfo = stateInfo.vendorListStateInfo,
            partnerConsent = stateInfo.adsPartnerListStateInfo
        )
        consentState.clear()
        consentManager.reset()
    }

    private fun fetchVendorList() {
        viewModelScope.launch {
            try {
                // One 10-second budget covers both awaits. Exceeding it throws, and the catch
                // below turns that into EmptyEvent.
                val (vendorListData, decisionState, stateInfo) = withTimeout(10_000) {
                    val vendorList = consentManager.regionInfo.vendorListProvider.loadVendorList().await()
                    val (decisionState, stateInfo) = consentManager.regionInfo.observeState().await()
                    Triple(vendorList, decisionState, stateInfo)
                }
                // Rows are built on the IO dispatcher. The LiveData writes that follow run back on
                // viewModelScope's main dispatcher, where setting value is allowed.
                val items = withContext(Dispatchers.IO) {
                    loadVendorItems(vendorListData, stateInfo, decisionState)
                }
                currentItems = items
                vendorListLoadedState.value = true
                loadingState.value = false
                setCurrentItems()
            } catch (e: Throwable) {
                mutableDialogState.value = ConsentStateEvent.EmptyEvent
            }
        }
    }

    private fun loadVendorItems(
        vendorList: VendorListData,
        stateInfo: GdprConsentStateInfo,
        decisionState: ConsentStatus
    ): List<AdPreferencesItem> {
        // The cache is rebuilt only when it is uninitialized or when the vendor list version
        // differs from the one saved in savedStateHandle. Example: saved 5 and loaded 5 on an
        // initialized cache keeps the user's edits; loaded 6 rebuilds the cache and saves 6.
        if (!consentState.isInitialized || savedStateHandle.get<Int>("vendor_list_version") != vendorList.version) {
            savedStateHandle["vendor_list_version"] = vendorList.version
            // isUserInvolved is true only when the loaded decision state is UNKNOWN.
            consentState.update(
                vendorListData = vendorList,
                adsBoolPartnerList = consentManager.regionInfo.adsPartnerListProvider.boolPartners,
                gdprConsentStateInfo = stateInfo,
                isUserInvolved = decisionState == ConsentStatus.UNKNOWN
            )
        }
        // The header's selection is combined from the fixed vendor ids' bits. Handlers find the
        // header by type in this list, so it must stay present.
        return listOf(
            SpacerItem,
            AdPrefsHeaderData(consentState.fixedVendorIds
                .map { consentState.purposesConsent.getBit(it) }
                .combineBooleans()),
            AdPrefsLabelData(StringIds.purposesTitle)
        ) +
            uiConfig.createPurposeItems(vendorList, consentState) +
            AdPrefsLabelData(StringIds.vendorsTitle) +
            uiConfig.createVendorItems(vendorList) +
            SeparatorItemData
    }
}
