package ads.mapper.mopub

import ads.config.dto.AdsConfigDto
import app.core.ads.mediation.mopub.units.ids.AdUnitIds
import app.core.ads.mediation.mopub.units.ids.AdUnitIdsImpl

internal class MoPubAdUnitMapper {

    fun createAdUnitIds(config: AdsConfigDto?): AdUnitIds {
        val bannerAdUnitId = config?.networks?.moPub?.mediator?.bannerAdUnitId.orEmpty()
        val interAdUnitId = config?.networks?.moPub?.mediator?.interAdUnitId.orEmpty()
        val rewardedAdUnitId = config?.networks?.moPub?.mediator?.rewardedAdUnitId.orEmpty()
        val nativeAdUnitId = config?.networks?.moPub?.mediator?.nativeAdUnitId.orEmpty()
        // A format is enabled exactly when its ad unit id is non-empty; a missing id becomes an
        // empty string and turns that format off.
        return AdUnitIdsImpl(
            isBannerEnabled = bannerAdUnitId.isNotEmpty(),
            bannerAdUnitId = bannerAdUnitId,
            isInterEnabled = interAdUnitId.isNotEmpty(),
            interAdUnitId = interAdUnitId,
            isRewardedEnabled = rewardedAdUnitId.isNotEmpty(),
            rewardedAdUnitId = rewardedAdUnitId,
            isNativeEnabled = nativeAdUnitId.isNotEmpty(),
            nativeAdUnitId = nativeAdUnitId
        )
    }
}
