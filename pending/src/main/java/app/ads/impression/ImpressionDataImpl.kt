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
        // The id adds its own impression_id field before the network and revenue fields.
        id.decorate(
            eventBuilder
        )
        eventBuilder.apply {
            put("networkName", network)
            put("adunit", adUnit)
            put("revenue", revenue)
            // Passed as is, so a null network revenue reaches the builder.
            put("nwk_revenue", nwkRevenue)
            put("creativeId", creativeId ?: "unknown")
        }
    }

}
