package prebid

import com.lorrafen.ads.AdNetwork

/**
 * Contains all pre-bid settings.
 */
interface PreBidConfig {

    /**
     * Whether pre-bidding is switched on at all.
     */
    val isEnabled: Boolean

    /**
     * @param network - bid adapter network
     * @return minimum price threshold value.
     */
    fun getMinPrice(network: AdNetwork): Float
}
