/*
 * Presents partner ad consent as one flat row list built from the ad preferences cache: an
 * all-partners header, then an IAB header with a row per vendor, then an other-partners header
 * with a row per boolean partner. Each toggle writes the cache, flips the same row object in place
 * and republishes the list, so rows track the cache without being rebuilt. Navigation handlers
 * clear isResumed first, so only the first of several quick taps acts.
 */
package app.consent.partners

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.consent.ConsentFlow
import app.consent.StringIds
import app.consent.gdpr.ads.AdsPreferencesTracker as PartnersLogger
import app.consent.gdpr.state.ExpandableItem
import app.consent.gdpr.state.AdPreferencesItem as ListItem
import app.consent.navigation.PartnersNavigator
import consent.ui.text.combineBooleans as combine
import consent.module.ConsentModule
import consent.ui.base.BaseViewModel
import app.ui.text.ResourceProvider
import com.lorrafen.consent2.ui.base.navigation.LinkAction

internal class PartnersViewModel(
    consentManager: ConsentFlow,
    navigator: PartnersNavigator,
    private val resources: ResourceProvider,
    private val logger: PartnersLogger
) : BaseViewModel<PartnersNavigator>(
    navigator
) {

    /**
     * All consent reads and writes go through this cache; rows only mirror it, so a row change not
     * written here is lost.
     */
    private val consent = consentManager.regionInfo.adPrefsCache

    /**
     * Built once in init and then mutated in place; it must keep a PartnerHeaderData, which
     * onItemToggled finds and casts.
     */
    private val itemList = ArrayList<ListItem>()

    private val mutableItems: MutableLiveData<List<ListItem>> = MutableLiveData()
    val items: LiveData<List<ListItem>> = mutableItems

    init {
        // isAllEnabled reads the cache, not itemList, so it can run before any row exists.
        with(itemList) {
            add(
                PartnerHeaderData(
                    allEnabled = isAllEnabled(),
                    titleId = StringIds.PARTNERS_TITLE
                )
            )
            add(
                IabPartnerHeaderData(
                    titleId = StringIds.IAB_TITLE,
                    descriptionId = StringIds.IAB_DESCRIPTION
                )
            )
            // isEnabled is read from vendorsConsent and legIntEnabled from legIntVendorsConsent. The toggle
            // handlers below keep this same pairing, so swapping one side alone would desync rows
            // from stored state.
            addAll(consent.vendorList.map { vendor ->
                IabPartnerData(
                    isExpanded = false,
                    isEnabled = consent.vendorsConsent.getBit(vendor.id),
                    isShowingLegInterest = consent.selectableVendorIds.contains(vendor.id),
                    legIntEnabled = consent.legIntVendorsConsent.getBit(vendor.id),
                    vendor = vendor
                )
            })
            add(
                OtherPartnerHeaderData(
                    titleId = StringIds.OTHER_TITLE,
                    descriptionId = StringIds.OTHER_DESCRIPTION
                )
            )
            addAll(consent.adsBoolPartnerList.map { partner ->
                OtherPartnerData(
                    isExpanded = false,
                    isEnabled = consent.adsBoolPartnersConsent[partner.name] ?: false,
                    partner = partner
                )
            })
        }
        publishItems()
    }

    fun onLinkClicked(action: String?) {
        when (val linkAction = LinkAction.fromAction(action)) {
            is LinkAction.UrlAction -> {
                // isResumed is cleared before navigating, so a double tap opens only one screen.
                if (isResumed) {
                    isResumed = false
                    val navigator = navigator
                    // Logged under "ads_vendors" before the screen opens.
                    logger.onLinkClicked(linkAction.url, "ads_vendors")
                    navigator.openUrl(
                        title = resources.getString(linkAction.titleResId),
                        url = linkAction.url
                    )
                }
            }
            else -> ConsentModule.logConfig("PartnersViewModel action=$action and linkAction=$linkAction should be implemented")
        }
    }

    /**
     * Derives the three-state header value. combine is applied to the boolean partners' consent,
     * with missing names counting as false, and to the vendorsConsent bits of selectable vendors;
     * a null from either gives null. Otherwise both true gives true and both false gives false,
     * while for example partners true with vendors false gives null.
     */
    private fun isAllEnabled(): Boolean? {
        val allEnabled = consent.adsBoolPartnerList.map { consent.adsBoolPartnersConsent[it.name] ?: false }
            .combine()
            ?: return null

        val legIntEnabled = consent.selectableVendorIds
            .map { consent.vendorsConsent.getBit(it) }
            .combine()
            ?: return null

        return when {
            allEnabled && legIntEnabled -> true
            allEnabled.not() && legIntEnabled.not() -> false
            else -> null
        }
    }

    fun onBackClicked() {
        if (isResumed) {
            isResumed = false
            navigator.goBack()
        }
    }

    fun openUrl(title: String, url: String) {
        if (isResumed) {
            isResumed = false
            navigator.openUrl(title, url)
        }
    }

    fun publishItems() {
        // Sets the same list instance each time; LiveData still notifies on every set, so in-place
        // changes reach the view. Call on the main thread.
        mutableItems.value = itemList
    }

    fun setAllEnabled(item: PartnerHeaderData) {
        // A fully on header turns everything off, while off or mixed (null) turns everything on.
        val enabled = when (item.allEnabled) {
            true -> false
            false, null -> true
        }
        logger.onPartnersAction(enabled, item.allEnabled)
        // Only selectable vendors get their vendorsConsent bit written, while every boolean
        // partner is set.
        consent.selectableVendorIds.forEach { id ->
            consent.vendorsConsent.setBit(id, enabled)
        }
        consent.adsBoolPartnerList.forEach { partner ->
            consent.adsBoolPartnersConsent[partner.name] = enabled
        }
        itemList.forEach { listItem ->
            when (listItem) {
                is PartnerHeaderData -> {
                    listItem.allEnabled = enabled
                }
                is ToggleItem -> {
                    listItem.isEnabled = enabled
                }
            }
        }
        publishItems()
    }

    fun onExpandClicked(item: ExpandableItem) {
        item.isExpanded = item.isExpanded.not()
        mutableItems.value = itemList
    }

    /**
     * Changes only legIntEnabled and its legIntVendorsConsent bit; the header is not recomputed,
     * as isAllEnabled never reads legIntVendorsConsent.
     */
    fun onPartnerToggled(item: IabPartnerData) {
        val isEnabled = item.legIntEnabled.not()
        consent.legIntVendorsConsent.setBit(item.vendor.id, isEnabled)
        item.legIntEnabled = isEnabled
        publishItems()
    }

    fun onItemToggled(item: ToggleItem) {
        val isEnabled = item.isEnabled.not()
        item.isEnabled = isEnabled
        when (item) {
            is IabPartnerData -> {
                consent.vendorsConsent.setBit(item.vendor.id, isEnabled)
            }
            is OtherPartnerData -> {
                consent.adsBoolPartnersConsent[item.partner.name] = isEnabled
            }
        }
        (itemList.find { it is PartnerHeaderData } as PartnerHeaderData).allEnabled = isAllEnabled()
        publishItems()
    }
}
