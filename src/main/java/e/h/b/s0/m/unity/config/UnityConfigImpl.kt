package e.h.b.s0.m.unity.config

import e.h.b.s0.m.unity.dalvavel.UnityDalvaVelConfig

/**
 * Configuration model for Unity.
 */
internal data class UnityConfigImpl(
        val isEnabled: Boolean,
        override val dalvaVelInterstitialConfig: UnityDalvaVelConfig,
        override val dalvaVelRewardedConfig: UnityDalvaVelConfig
) : UnityConfig
