package unity.postbid.rewarded

import sdk.config.PostBidConfig
import unity.UnityWrapper
import unity.postbid.UnityPostBidBase
import unity.postbid.config.UnityConfig

/**
 * Post-bid provider for rewarded ads, reading its settings from the wrapper's rewarded config.
 */
internal class UnityDalvaVelProvider(
    unityWrapper: UnityWrapper
) : UnityPostBidBase(unityWrapper) {

    /**
     * The generic config and the Unity config are the same object.
     */
    override val providerConfig: PostBidConfig
        get() = unityConfig
    override val unityConfig: UnityConfig
        get() = unityWrapper.config.rewardedConfig
}
