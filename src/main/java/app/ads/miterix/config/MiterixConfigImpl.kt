package app.ads.miterix.config

import miterix.config.MiterixDalvaVelConfig

/**
 * Plain holder; auction eligibility comes from DalvaVelResult's default members.
 */
internal data class MiterixConfigImpl(
    override val isEnabled: Boolean,
    override val dalvaVelBannerConfig: MiterixDalvaVelConfig,
    override val dalvaVelInterstitialConfig: MiterixDalvaVelConfig
) : DalvaVelResult
