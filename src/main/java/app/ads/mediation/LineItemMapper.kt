/*
 * Turns a mediation network's extras into a generic line-item map for analytics, keyed
 * "line_item_1" and, for some networks, "line_item_2". The function picks one or two
 * network-specific extras entries by network and returns a fresh map on each call. A listed
 * network whose extras lack the expected entry still gets the generic key, with a null value.
 */
package app.ads.mediation

import com.lorrafen.ads.logging.AppLog
import com.lorrafen.ads.AdNetwork

object LineItemMapper {

    /**
     * Keys keep insertion order, so line_item_1 always precedes line_item_2. Example: INMOBI with
     * extras {accountid=A, placementid=P} returns {line_item_1=A, line_item_2=P}.
     */
    fun lineItemsFor(
        extras: Map<String, String?>,
        network: AdNetwork
    ): Map<String, String?> {
        return mutableMapOf<String, String?>().apply {
            when (network) {
                AdNetwork.ADCOLONY -> {
                    put(key = "line_item_1", value = extras["appId"])
                    put(key = "line_item_2", value = extras["zoneId"])
                }
                AdNetwork.ADMOB -> {
                    // Uses the "adunit" entry when "adUnitID" is missing or null; if both are
                    // absent, the key is stored with null.
                    put(key = "line_item_1", value = extras["adUnitID"] ?: extras["adunit"])
                }
                AdNetwork.APPLOVIN -> {
                    put(key = "line_item_1", value = extras["zone_id"])
                }
                // Nothing is put for this network, so the result is an empty map; MOPUB below
                // behaves the same.
                AdNetwork.BIDMACHINE -> {
                    // no line items
                }
                AdNetwork.FACEBOOK -> {
                    put(key = "line_item_1", value = extras["placement_id"])
                }
                AdNetwork.HYPRMX -> {
                    put(key = "line_item_1", value = extras["placementName"])
                }
                AdNetwork.INMOBI -> {
                    put(key = "line_item_1", value = extras["accountid"])
                    put(key = "line_item_2", value = extras["placementid"])
                }
                AdNetwork.MITERIX -> {
                    put(key = "line_item_1", value = extras["appID"])
                    put(key = "line_item_2", value = extras["spotID"])
                }
                AdNetwork.IRONSOURCE -> {
                    put(key = "line_item_1", value = extras["applicationKey"])
                    put(key = "line_item_2", value = extras["placementName"])
                }
                AdNetwork.SMAATO -> {
                    put(key = "line_item_1", value = extras["adSpaceId"])
                    put(key = "line_item_2", value = extras["sma_ub_unique_id"])
                }
                AdNetwork.UNITY -> {
                    put(key = "line_item_1", value = extras["gameId"])
                    put(key = "line_item_2", value = extras["zoneId"])
                }
                AdNetwork.MOPUB -> {
                    // no line items
                }
                AdNetwork.MYTARGET -> {
                    put(key = "line_item_1", value = extras["slotId"])
                }
                AdNetwork.OGURY -> {
                    put(key = "line_item_1", value = extras["ad_unit_id"])
                    put(key = "line_item_2", value = extras["asset_key"])
                }
                AdNetwork.PUBNATIVE -> {
                    put(key = "line_item_1", value = extras["pn_app_token"])
                    put(key = "line_item_2", value = extras["pn_zone_id"])
                }
                AdNetwork.TIKTOK -> {
                    put(key = "line_item_1", value = extras["app_id"])
                    put(key = "line_item_2", value = extras["ad_placement_id"])
                }
                AdNetwork.VERIZON -> {
                    put(key = "line_item_1", value = extras["placementId"])
                    put(key = "line_item_2", value = extras["siteId"])
                }
                AdNetwork.YANDEX -> {
                    put(key = "line_item_1", value = extras["blockID"])
                }
                else -> {
                    // Any network not handled above is only logged at severe level and gets an
                    // empty map, so callers see no line items rather than an error.
                    AppLog.logSevere("LineItems not implemented for network $network")
                }
            }
        }
    }
}
