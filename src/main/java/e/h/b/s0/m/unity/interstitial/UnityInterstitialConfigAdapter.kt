/*
 * Points the Unity post-bid provider at the interstitial section of the wrapper's configuration.
 */
package e.h.b.s0.m.unity.interstitial

import ads.unity.UnityWrapper
import e.h.b.s0.m.unity.provider.UnityDalvaVelAdapter
import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfig

/**
 * [UnityDalvaVelAdapter] that uses the interstitial post bid config.
 */
internal class UnityInterstitialConfigAdapter(

    unityWrapper: UnityWrapper

) : UnityDalvaVelAdapter(unityWrapper) {

    /**
     * Read on every access, so it reflects whatever config the wrapper holds at that moment.
     */
    override val config: UnityDalvaVelConfig
        get() = unityWrapper.config.dalvaVelInterstitialConfig

}
