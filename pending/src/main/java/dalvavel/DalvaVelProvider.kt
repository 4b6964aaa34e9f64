package dalvavel

import dalvavel.config.PostBidConfig

/**
 * Network provider whose config can be replaced at runtime.
 */
internal interface DalvaVelProvider {

    val providerConfig: PostBidConfig

    fun setProviderConfig(config: PostBidConfig)

    val isReady: Boolean
}
