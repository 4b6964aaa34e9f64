/*
 * AdMobProvider whose config getter re-reads dalvaVelInterstitialConfig from the wrapper on every
 * access.
 */
package app.admob.dalvavel.interstitial

import ads.admob.config.AdMobConfigSource as AdMobWrapper
import ads.admob.base.AdMobProvider
import app.admob.dalvavel.config.AdMobDalvaVelConfig

internal class AdMobWrapperProvider(
    adMobWrapper: AdMobWrapper
) : AdMobProvider(adMobWrapper) {

    override val config: AdMobDalvaVelConfig
        get() = adMobWrapper.config.dalvaVelInterstitialConfig
}
