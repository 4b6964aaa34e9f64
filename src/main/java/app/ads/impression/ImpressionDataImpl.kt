/*
 * Holds one ad impression's fields and writes them into an analytics event builder. The impression
 * id adds its own fields first, then the network, ad unit, revenue, network revenue and creative
 * id are added.
 */
package app.ads.impression

import ads.manager.AdType
import analytics.event.Event
import com.lorrafen.ads.AdNetwork

open class ImpressionDataImpl(
    override val adType: AdType,
    override val id: ImpressionId,
    override val revenue: Double,
    open val nwkRevenue: Double? = null,
    override val timestamp: Long,
    override val loadTime: Long,
    override val network: AdNetwork,
    open val adUnit: String,
    override val creativeId: String? = null
) : ImpressionData {

    override fun decorate(
        eventBuilder: Event.SimpleEventBuilder
    ) {
        id.decorate(
            eventBuilder
        )
        eventBuilder.apply {
            putString("networkName", network)
            putString("adunit", adUnit)
            putDouble("revenue", revenue)
            putString("nwk_revenue", nwkRevenue)
            // A missing creative id is sent as the literal "unknown", so the key is always
            // written.
            putString("creativeId", creativeId ?: "unknown")
        }
    }

}
