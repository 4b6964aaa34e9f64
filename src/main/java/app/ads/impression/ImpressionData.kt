package app.ads.impression

import ads.manager.AdType
import analytics.provider.ConsentInfoProvider
import com.lorrafen.ads.AdNetwork

interface ImpressionData : ConsentInfoProvider {

    val timestamp: Long

    val loadTime: Long

    val network: AdNetwork

    val adType: AdType

    /**
     * May be null; ImpressionDataImpl writes "unknown" in its place.
     */
    val creativeId: String?

    val id: ImpressionId

    val revenue: Double

    /**
     * Short label of this impression for log lines: ad type, network and impression id.
     */
    fun tag(): String = "${adType.name} ${network.value} ${id.id}"
}
