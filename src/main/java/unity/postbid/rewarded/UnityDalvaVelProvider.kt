/*
 * Unity rewarded provider whose configuration comes from the wrapper's rewarded post-bid settings.
 */
package unity.postbid.rewarded

import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfig as PostBidConfig
import ads.unity.UnityWrapper
import e.h.b.s0.m.unity.provider.UnityDalvaVelAdapter as UnityPostBidBase
import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfig as UnityConfig

internal class UnityDalvaVelProvider(
    unityWrapper: UnityWrapper
) : UnityPostBidBase(unityWrapper) {

    /**
     * Both imported aliases name the same config type, so config returns unityConfig, which is
     * read fresh from the wrapper each time.
     */
    override val config: PostBidConfig
        get() = unityConfig
    val unityConfig: UnityConfig
        get() = unityWrapper.config.dalvaVelRewardedConfig
}
