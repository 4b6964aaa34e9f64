/*
 * Describes a provider by its ad network, config, and enabled and initialized flags.
 */
package app.sdk.ads.dalvavel.provider

import e.h.b.auction.DalvaVelConfig
import com.lorrafen.ads.AdNetwork

interface DalvaVelProvider {
    val adNetwork: AdNetwork
    val config: DalvaVelConfig
    val isEnabled: Boolean
    val isInitialized: Boolean
}
