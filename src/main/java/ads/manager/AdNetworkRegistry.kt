package ads.manager

import com.lorrafen.ads.AdNetwork

/**
 * Set contains all ad network, that can show ad.
 */
object AdNetworkRegistry {

    val networks = linkedSetOf<AdNetwork>()

    fun isAllowed(adNetwork: AdNetwork): Boolean = adNetwork in networks
}
