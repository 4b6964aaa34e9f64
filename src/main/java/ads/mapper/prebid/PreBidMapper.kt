/*
 * Wraps banner pre-bid settings into the PubNative config. Banner is the only ad type mapped here,
 * and it uses the injectable banner mapper.
 */
package ads.mapper.prebid

import ads.config.dto.AdsConfigDto
import ads.pubnative.config.PubNativeConfig
import ads.pubnative.config.PubNativeConfigImpl

internal class PreBidMapper(
    private val bannerMapper: PreBidBannerMapper = PreBidBannerMapper()
) {
    fun createResult(config: AdsConfigDto?): PubNativeConfig = PubNativeConfigImpl(
        preBidBannerConfig = bannerMapper.createSettings(config)
    )
}
