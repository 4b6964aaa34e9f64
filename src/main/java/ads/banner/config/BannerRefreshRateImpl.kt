package ads.banner.config

import com.lorrafen.ads.AdNetwork

internal data class BannerRefreshRateImpl(

    /**
     * Show time used when no network-specific value is set
     */
    private val defaultTimeShowMillis: Long,

    /**
     * Show time per network, falling back to [defaultTimeShowMillis]
     */
    private val timeShowMillisByNetwork: Map<AdNetwork, Long>,
    override val precacheTimeLoadMillis: Long,
    override val switchBarrier: Int
) : BannerRefreshStrategy {

    /**
     * Unknown or null networks get the default, so this never returns a missing value.
     */
    override fun getTimeShowMillis(network: AdNetwork?): Long {
        return if (network != null) {
            // The lookup key is network.trim(), not network itself; map entries must be stored
            // under that trimmed form or the default is used.
            timeShowMillisByNetwork[network.trim()] ?: defaultTimeShowMillis
        } else {
            defaultTimeShowMillis
        }
    }
}
