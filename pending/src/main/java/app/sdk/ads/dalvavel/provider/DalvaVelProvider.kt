package app.sdk.ads.dalvavel.provider

import app.sdk.ads.network.config.AdNetworkConfig
import com.lorrafen.ads.AdNetwork

/**
 * A post-bid source exposes its network, the network config and its enabled and initialized state
 * as separate flags.
 */
interface DalvaVelProvider {
    val network: AdNetwork
    val config: AdNetworkConfig
    val isEnabled: Boolean
    val isInitialized: Boolean
}
