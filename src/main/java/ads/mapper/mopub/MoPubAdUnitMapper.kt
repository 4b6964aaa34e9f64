/*
 * Reads the four MoPub ad unit ids from the mediator config. Each ad type's enabled flag comes
 * from whether its id is non-empty.
 */
package ads.mapper.mopub

import ads.config.dto.AdsConfigDto
import app.mediation.config.AdUnitIds
import app.mediation.config.MoPubMediatorConfigImpl as AdUnitIdsImpl

internal class MoPubAdUnitMapper {

    fun createAdUnitIds(config: AdsConfigDto?): AdUnitIds {
        // A null config or any missing link yields an empty string, which disables that ad type.
        // An id made only of spaces is not empty, so it counts as enabled.
        val bannerAdUnitId = config?.networksConfig?.moPubConfig?.mediatorConfig?.bannerAdUnitId.orEmpty()
        val interAdUnitId = config?.networksConfig?.moPubConfig?.mediatorConfig?.interAdUnitId.orEmpty()
        val rewardedAdUnitId = config?.networksConfig?.moPubConfig?.mediatorConfig?.rewardedAdUnitId.orEmpty()
        val nativeAdUnitId = config?.networksConfig?.moPubConfig?.mediatorConfig?.nativeAdUnitId.orEmpty()
        return AdUnitIdsImpl(
            isBannerEnabled = bannerAdUnitId.isNotEmpty(),
            bannerAdUnitId = bannerAdUnitId,
            isInterstitialEnabled = interAdUnitId.isNotEmpty(),
            interstitialAdUnitId = interAdUnitId,
            isRewardedEnabled = rewardedAdUnitId.isNotEmpty(),
            rewardedAdUnitId = rewardedAdUnitId,
            isNativeAdEnabled = nativeAdUnitId.isNotEmpty(),
            nativeAdUnitId = nativeAdUnitId
        )
    }
}
