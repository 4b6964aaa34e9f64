/*
 * Holds the pre-bid settings as data; getMinPrice uses the per-network price and falls back to
 * defaultMinPrice when the network has none.
 */
package prebid

import com.lorrafen.ads.AdNetwork

data class PreBidConfigImpl(
    override val isEnabled: Boolean,
    val defaultMinPrice: Float,
    val minPriceByNetwork: Map<AdNetwork, Float>
) : PreBidConfig {

    override fun getMinPrice(network: AdNetwork): Float =
        minPriceByNetwork[network] ?: defaultMinPrice

}
