/*
 * Merges every per-ad-type mediator contract into one facade with a swappable configuration.
 */
package com.lorrafen.ads.mediation

import com.lorrafen.ads.mediation.config.AdConfig

internal interface AdManager : MediatorBannerManager,
    InterstitialMediator,
    MediatorManager,
    MediatorNativeAdManager {

    /**
     * Assigning a new value is expected to reconfigure the underlying providers.
     */
    var config: AdConfig
}
