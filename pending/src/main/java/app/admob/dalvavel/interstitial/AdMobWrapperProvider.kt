package app.admob.dalvavel.interstitial

import com.lorrafen.ads.networks.admob.AdMobWrapper
import ads.admob.base.AdMobProvider
import app.admob.dalvavel.config.AdMobDalvaVelConfig

internal class AdMobWrapperProvider(
    adMobWrapper: AdMobWrapper
) : AdMobProvider(adMobWrapper) {

    /**
     * Read on every access, so it reflects the wrapper's current config.
     */
    override val config: AdMobDalvaVelConfig
        get() = adMobWrapper.config.dalvaVelConfig
}
