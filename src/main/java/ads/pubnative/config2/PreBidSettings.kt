/*
 * Exposes two read-only prebid values: an enabled flag and a zoneId.
 */
package ads.pubnative.config2

interface PreBidSettings {

    val isEnabled: Boolean

    val zoneId: String
}
