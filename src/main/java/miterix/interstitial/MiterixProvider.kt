/*
 * Supplies the interstitial post-bid spot config to the shared Miterix provider base, reading it
 * from the wrapper's config on every access.
 */
package miterix.interstitial

import app.ads.miterix.MiterixWrapper as InneractiveWrapper
import dalvavel.miterix.AbstractMiterixProvider
import miterix.config.MiterixDalvaVelConfig

internal class MiterixProvider(miterixWrapper: InneractiveWrapper) :
    AbstractMiterixProvider(miterixWrapper) {

    override val spotConfig: MiterixDalvaVelConfig
        get() = wrapper.config.dalvaVelInterstitialConfig

}
