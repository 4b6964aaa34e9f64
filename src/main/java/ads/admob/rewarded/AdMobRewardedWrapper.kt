/*
 * Supplies the rewarded-specific AdMob config to the shared AdMobProvider base, reading
 * dalvaVelRewardedConfig from the config source on every access.
 */
package ads.admob.rewarded

import ads.admob.config.AdMobConfigSource
import ads.admob.base.AdMobProvider
import app.admob.dalvavel.config.AdMobDalvaVelConfig

internal class AdMobRewardedWrapper(
    adMobWrapper: AdMobConfigSource
) : AdMobProvider(adMobWrapper) {

    override val config: AdMobDalvaVelConfig
        get() = adMobWrapper.config.dalvaVelRewardedConfig

}
