/*
 * Assembles one AdConfig holding a mediator setting for banner, interstitial, rewarded and native
 * ads. Each slot comes from its own MediatorConfigMapper. By default each mapper is built for the
 * matching AdType, and the constructor lets callers supply other mappers.
 */
package ads.mediator.config

import ads.config.dto.AdsConfigDto
import ads.manager.AdType
import com.lorrafen.ads.mediation.config.AdConfig
import com.lorrafen.ads.mediation.config.MediatorConfigImpl as MediatorConfigsImpl
import mopub.sdk.config.MoPubConfig

/**
 * Creates the mediator configs for all ad types.
 */
internal class MediatorConfigSet(
    val bannerMapper: MediatorConfigMapper = MediatorConfigMapper(AdType.BANNER),
    val interstitialMapper: MediatorConfigMapper = MediatorConfigMapper(AdType.INTERSTITIAL),
    val rewardedMapper: MediatorConfigMapper = MediatorConfigMapper(AdType.REWARDED),
    val nativeMapper: MediatorConfigMapper = MediatorConfigMapper(AdType.NATIVE),
){
    /**
     * Hands the same adsConfig and moPubConfig to all four mappers. Each slot's flag depends on
     * the adType of the mapper passed in, not on the slot's name. So a mapper built for the wrong
     * type fills the slot with that type's decision.
     */
    fun createMediatorConfigs(
        adsConfig: AdsConfigDto?,
        moPubConfig: MoPubConfig
    ): AdConfig =
        MediatorConfigsImpl(
            bannerMediatorConfig = bannerMapper.createMediatorConfig(
                adsConfig = adsConfig,
                moPubConfig = moPubConfig,
            ),
            interMediatorConfig = interstitialMapper.createMediatorConfig(
                adsConfig = adsConfig,
                moPubConfig = moPubConfig
            ),
            rewardedMediatorConfig = rewardedMapper.createMediatorConfig(
                adsConfig = adsConfig,
                moPubConfig = moPubConfig
            ),
            nativeMediatorConfig = nativeMapper.createMediatorConfig(
                adsConfig = adsConfig,
                moPubConfig = moPubConfig
            ),
        )
}
