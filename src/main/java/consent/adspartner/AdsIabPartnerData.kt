/*
 * Names a partner consented through IAB by its vendor ID.
 */
package consent.adspartner

data class AdsIabPartnerData(
    val name: String,
    val vendorId: Int
)
