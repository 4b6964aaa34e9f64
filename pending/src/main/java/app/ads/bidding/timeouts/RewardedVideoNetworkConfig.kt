package app.ads.bidding.timeouts

import app.ads.manager.config.dto.AdConfigDto
import app.ads.manager.config.mapper.toBooleanOrDefault
import com.lorrafen.ads.AdNetwork

/**
 * Reads the rewarded fields of the click-through config; disabled and with no networks when they
 * are missing.
 */
internal class RewardedVideoNetworkConfig : BaseUnityNetworkConfig() {

    override fun isEnabled(config: AdConfigDto?): Boolean {
        return config?.safety?.clickThroughIgnoredConfig?.isRewardedEnabled.toBooleanOrDefault(false)
    }

    override fun getNetworks(config: AdConfigDto?): Set<AdNetwork> {
        return config?.safety?.clickThroughIgnoredConfig?.rewardedNetworks?.map { AdNetwork.a(it) }?.toSet().orEmpty()
    }

    /**
     * Fixed at 30 000 ms, the longest of these timeouts, and never read from the config.
     */
    override fun getTimeout(config: AdConfigDto?): Long = 30 * 1000
}
