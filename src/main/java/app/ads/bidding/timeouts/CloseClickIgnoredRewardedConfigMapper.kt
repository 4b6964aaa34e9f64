package app.ads.bidding.timeouts

import ads.config.dto.AdsConfigDto
import app.ads.config2.toBooleanOrDefault
import com.lorrafen.ads.AdNetwork

class CloseClickIgnoredRewardedConfigMapper : BaseAltNetworkConfig() {
    /**
     * Missing config, safety section or flag all read as disabled.
     */
    override fun isEnabled(config: AdsConfigDto?): Boolean = config?.safetyConfig?.closeClickIgnoredConfigDto?.isRewardedEnabled.toBooleanOrDefault(false)

    /**
     * Each configured value goes through AdNetwork.findByValue; duplicates collapse in the set, and
     * a missing list yields an empty set.
     */
    override fun getNetworks(config: AdsConfigDto?): Set<AdNetwork> =
            config?.safetyConfig?.closeClickIgnoredConfigDto?.rewardedNetworks?.map { AdNetwork.findByValue(it) }?.toSet() ?: emptySet()

    /**
     * Fixed at 30000 whatever the config says.
     */
    override fun getTimeout(config: AdsConfigDto?): Long = 30000

}
