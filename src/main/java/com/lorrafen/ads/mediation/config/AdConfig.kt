/*
 * One configuration per ad type, grouped into a single object that AdManager consumes.
 */
package com.lorrafen.ads.mediation.config

internal interface AdConfig {

    val bannerConfig: AdTypeConfig
    val interstitialConfig: AdTypeConfig
    val rewardedConfig: AdTypeConfig
    val nativeConfig: AdTypeConfig
}
