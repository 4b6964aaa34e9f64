/*
 * Assembles the Amazon config from three per-format prebid results and from the app key and price
 * slots in the Amazon section. All of these are read from the same input.
 */
package app.ads.prebid.amazon

import ads.config.dto.AdsConfigDto
import app.ads.amazon.config.AmazonConfig
import app.ads.amazon.config.AmazonConfigImpl

/**
 * The defaults create fresh format mappers, and other instances can be injected instead.
 */
class PreBidMapper(
    private val bannerMapper: AmazonPreBidBannerMapper = AmazonPreBidBannerMapper(),
    private val interstitialMapper: AmazonPreBidInterstitialMapper = AmazonPreBidInterstitialMapper(),
    private val rewardedMapper: AmazonPreBidRewardedMapper = AmazonPreBidRewardedMapper()
) {

    fun mapPreBid(adsConfig: AdsConfigDto?): AmazonConfig {
        val bannerPreBidResult = bannerMapper.toPreBidResult(adsConfig)
        val interstitialPreBidResult = interstitialMapper.toPreBidResult(adsConfig)
        val rewardedPreBidResult = rewardedMapper.toPreBidResult(adsConfig)
        val amazonDto = adsConfig?.networksConfig?.amazonConfig
        val appKey = amazonDto?.appKey.orEmpty()
        // Missing price slots become empty and are passed through regardless of the enabled flag.
        val slots = amazonDto?.priceSlots.orEmpty()
        // Needs a non-empty app key plus at least one enabled format. For example, an app key with
        // all three slot ids empty gives false, and so does any enabled format without an app key.
        val isEnabled = appKey.isNotEmpty() && (
                bannerPreBidResult.isEnabled ||
                        interstitialPreBidResult.isEnabled ||
                        rewardedPreBidResult.isEnabled
                )
        // Per-format results are stored as built, so a format can stay enabled inside a top-level
        // config that is disabled for lack of an app key.
        return AmazonConfigImpl(
            isEnabled = isEnabled,
            appKey = appKey,
            slotPrices = slots,
            preBidBannerConfig = bannerPreBidResult,
            preBidInterstitialConfig = interstitialPreBidResult,
            preBidRewardedConfig = rewardedPreBidResult
        )
    }
}
