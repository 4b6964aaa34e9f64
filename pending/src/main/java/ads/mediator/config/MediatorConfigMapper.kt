package ads.mediator.config

import ads.config.dto.AdsConfigDto
import ads.manager.AdType
import com.lorrafen.ads.mediation.config.AdTypeConfig
import ads.manager.config.MediatorConfigImpl
import app.ads.config2.toBooleanOrDefault
import mopub.sdk.config.MoPubConfig

internal class MediatorConfigMapper(
    val adType: AdType,
) {

    /**
     * The adType parameter shadows the property; createMediatorConfig passes the property in.
     */
    fun isConfigEnabled(
        adsConfig: AdsConfigDto?,
        adType: AdType,
        moPubConfig: MoPubConfig,
    ): Boolean {

        // Each branch is on only when the ads config flag (true when absent) and the matching
        // MoPub mediator flag are both set.
        return when (adType) {
            // For banners the ads config flag is the refresh enabled setting.
            AdType.BANNER -> {
                val configEnabled =
                    adsConfig?.banner?.refresh?.enabled.toBooleanOrDefault(true)
                configEnabled && moPubConfig.mediatorConfig.banner
            }
            AdType.INTERSTITIAL -> {
                val configEnabled =
                    adsConfig?.interstitial?.mediatorConfig?.isEnabled.toBooleanOrDefault(true)
                configEnabled && moPubConfig.mediatorConfig.interstitial
            }
            AdType.REWARDED -> {
                val configEnabled =
                    adsConfig?.rewarded?.isEnabled?.isEnabled.toBooleanOrDefault(true)
                configEnabled && moPubConfig.mediatorConfig.rewarded
            }
            // Native has no ads config flag, so only the MoPub flag decides.
            AdType.NATIVE -> {
                moPubConfig.mediatorConfig.nativeAd
            }
        }
    }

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
