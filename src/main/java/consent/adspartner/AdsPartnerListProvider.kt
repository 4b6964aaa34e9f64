/*
 * Supplies both partner lists and a one-shot signal that the list changed.
 */
package consent.adspartner

import io.reactivex.Maybe

interface AdsPartnerListProvider {

    val vendorListChanges: Maybe<Unit>

    val boolPartners: List<AdsBoolPartnerData>

    val iabPartners: List<AdsIabPartnerData>

}
