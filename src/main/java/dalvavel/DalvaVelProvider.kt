/*
 * Provider contract: a mutable configuration plus a readiness flag.
 */
package dalvavel

import e.h.b.t0.config.DalvaVelConfig as PostBidConfig

internal interface DalvaVelProvider {

    var providerConfig: PostBidConfig

    val isReady: Boolean
}
