package app.ads.manager.sdk.admob.config

import app.admob.dalvavel.config.AdMobDalvaVelConfig

/**
 * AdMob implementation of [DalvaVelConfig].
 */
internal data class AdMobConfigImpl(
    val isEnabled: Boolean,
    override val dalvaVelBannerConfig: AdMobDalvaVelConfig,
    override val dalvaVelInterstitialConfig: AdMobDalvaVelConfig,
    override val dalvaVelRewardedConfig: AdMobDalvaVelConfig
) : DalvaVelConfig
