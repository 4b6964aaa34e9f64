package ads.manager

import com.lorrafen.ads.AdNetwork

/**
 * Set contains all ad network, that can show ad.
 * These are the networks whose SDKs run in test mode; AppInitializer fills it at start.
 */
object AdNetworkRegistry {

    val networks = linkedSetOf<AdNetwork>()

    fun isAllowed(adNetwork: AdNetwork): Boolean = adNetwork in networks
}
