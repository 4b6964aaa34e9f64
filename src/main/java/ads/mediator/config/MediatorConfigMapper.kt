/*
 * Decides whether mediation is on for one ad type. For banner, interstitial and rewarded, it
 * requires both the matching ads config mediator flag and the matching MoPubConfig flag. For
 * native, it uses only the MoPubConfig flag. createMediatorConfig wraps that result in a
 * MediatorConfigImpl for the mapper's own adType.
 */
package ads.mediator.config

import ads.config.dto.AdsConfigDto
import ads.manager.AdType
import com.lorrafen.ads.mediation.config.AdTypeConfig
import com.lorrafen.ads.mediation.config.AdTypeMediatorConfigImpl as MediatorConfigImpl
import app.ads.config2.toBooleanOrDefault
import mopub.sdk.config.MoPubConfig

internal class MediatorConfigMapper(
    val adType: AdType,
) {

    fun isConfigEnabled(
        adsConfig: AdsConfigDto?,
        adType: AdType,
        moPubConfig: MoPubConfig,
    ): Boolean {

        // The branch follows the adType parameter, which shadows the property. Callers other than
        // createMediatorConfig may ask about any type. A missing ads config section goes through
        // toBooleanOrDefault(true), so only the MoPub flag can then decide.
        return when (adType) {
            // For banners the ads config flag is the banner mediator setting.
            AdType.BANNER -> {
                val configEnabled =
                    adsConfig?.bannerConfig?.mediatorConfig?.isEnabled.toBooleanOrDefault(true)
                configEnabled && moPubConfig.mediatorConfig.isBannerEnabled
            }
            AdType.INTERSTITIAL -> {
                val configEnabled =
                    adsConfig?.interstitialConfig?.mediatorConfig?.isEnabled.toBooleanOrDefault(true)
                configEnabled && moPubConfig.mediatorConfig.isInterstitialEnabled
            }
            AdType.REWARDED -> {
                val configEnabled =
                    adsConfig?.rewardedConfig?.mediatorConfig?.isEnabled.toBooleanOrDefault(true)
                configEnabled && moPubConfig.mediatorConfig.isRewardedEnabled
            }
            AdType.NATIVE -> {
                moPubConfig.mediatorConfig.isNativeAdEnabled
            }
        }
    }

    /**
     * Passes the property adType, so the result always describes the type this mapper was built
     * for.
     */
    fun createMediatorConfig(
        adsConfig: AdsConfigDto?,
        moPubConfig: MoPubConfig
    ): AdTypeConfig =
        MediatorConfigImpl(
            isEnabled = isConfigEnabled(
                adsConfig = adsConfig,
                adType = adType,
                moPubConfig = moPubConfig
            )
        )
}
