package ad.mapper.bidding

import app.ads.manager.network.bidmachine.config.AdColonyConfig
import app.ads.manager.network.bidmachine.config.AdColonyConfigImpl
import ads.config.dto.AdsConfigDto
import app.ads.manager.config.mapper.toBooleanOrDefault

/**
 * Builds the AdColony settings used under BidMachine; a missing or partial config yields a
 * disabled config rather than an error.
 */
class AdColonyConfigMapper {

    fun map(dto: AdsConfigDto?): AdColonyConfig {
        val settings = dto?.networks?.bidMachine?.adColony
        val enabled = settings?.enabled.toBooleanOrDefault(false)
        val appId = settings?.appId.orEmpty()

        val interstitialZoneId = settings?.interstitialZoneId.orEmpty()
        val rewardedZoneId = settings?.rewardedZoneId.orEmpty()

        // One zone is enough; interstitial or rewarded alone still counts.
        val hasZone = interstitialZoneId.isNotEmpty() || rewardedZoneId.isNotEmpty()

        // Enabled only when the flag is on, an app id is set and at least one zone exists.
        return AdColonyConfigImpl(
            isEnabled = enabled && appId.isNotEmpty() && hasZone,
            appId = appId,
            interZoneId = interstitialZoneId,
            rewardedZoneId = rewardedZoneId
        )
    }
}
