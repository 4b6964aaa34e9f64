/*
 * Builds an impression record for a MoPub ad. MoPub's publisher revenue, or 0.0 when absent, is
 * passed as revenue, and the network revenue is passed separately. When an analytics event is
 * decorated, the base fields come first, then every field of MoPub's impression JSON, then the
 * line items.
 */
package app.ads.mediation

import android.os.Bundle
import ads.manager.AdType
import analytics.event.Event
import app.ads.impression.ImpressionDataImpl
import app.ads.impression.ImpressionId
import com.lorrafen.ads.AdNetwork

/**
 * Impression data of a MoPub ad, with MoPub's impression-level data and the line items.
 */
class RewardedImpression(
    adType: AdType,
    id: ImpressionId,
    timestamp: Long,
    loadTime: Long,
    network: AdNetwork,
    adUnit: String,
    placement: String?,
    adRevenue: Double?,
    private val moPubImpressionData: com.mopub.network.ImpressionData,
    val lineItems: Map<String, String>
) : ImpressionDataImpl(
    adType = adType,
    id = id,
    revenue = moPubImpressionData.publisherRevenue ?: 0.0,
    nwkRevenue = adRevenue,
    timestamp = timestamp,
    loadTime = loadTime,
    network = network,
    adUnit = adUnit,
    creativeId = placement
) {

    /** Returns a bundle read from the moPubImpressionData.jsonRepresentation*/
    val impressionBundle: Bundle by lazy {
        // Built once, on first access. A JSON key "foo" becomes bundle key "mopub_ilrd_foo",
        // holding that key's value as a string.
        Bundle().apply {
            val impressionJson = moPubImpressionData.jsonRepresentation
            impressionJson.keys().forEach {
                val key = "mopub_ilrd_$it"
                putString(key, impressionJson.getString(it))
            }
        }
    }

    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        super.decorate(eventBuilder)
        eventBuilder.putAllFrom(impressionBundle)
        lineItems.forEach { (key, value) ->
            eventBuilder.putString(key, value ?: "unknown")
        }
    }
}
