/*
 * Feeds the banner-specific AdMob post-bid configuration into the shared AdMobProvider logic,
 * exposing the same config object as the generic settings type too.
 */
package ads.admob.banner

import ads.admob.config.AdMobConfigSource
import ads.admob.base.AdMobProvider
import app.admob.dalvavel.config.AdMobDalvaVelConfig
import e.h.b.auction.DalvaVelConfig as PostBidConfig

internal class AdMobBannerProvider(
    adMobWrapper: AdMobConfigSource
) : AdMobProvider(adMobWrapper) {

    val settings: PostBidConfig
        get() = config

    override val config: AdMobDalvaVelConfig
        get() = adMobWrapper.config.dalvaVelBannerConfig
}
