/*
 * Holds the four per-type configs in private constructor properties and exposes them through the
 * AdConfig getters.
 */
package com.lorrafen.ads.mediation.config

/**
 * Because this is a data class, equality, hashCode, toString and the public copy all use the
 * private names. For example, copy(bannerMediatorConfig = AdTypeMediatorConfigImpl(false))
 * replaces only the banner entry.
 */
internal data class MediatorConfigImpl(
    private val bannerMediatorConfig: AdTypeConfig,
    private val interMediatorConfig: AdTypeConfig,
    private val rewardedMediatorConfig: AdTypeConfig,
    private val nativeMediatorConfig: AdTypeConfig
) : AdConfig {

    override val bannerConfig: AdTypeConfig
        get() = bannerMediatorConfig

    override val interstitialConfig: AdTypeConfig
        get() = interMediatorConfig

    override val rewardedConfig: AdTypeConfig
        get() = rewardedMediatorConfig

    override val nativeConfig: AdTypeConfig
        get() = nativeMediatorConfig
}
