/*
 * Turns the AdColony settings nested under the BidMachine network config into an AdColony config;
 * a null dto or any null link in that chain yields empty ids and a disabled result.
 */
package ad.mapper.bidding

import bidmachine.config.AdColonyBmConfig
import bidmachine.config.AdColonyBmConfigImpl
import ads.config.dto.AdsConfigDto
import app.ads.config2.toBooleanOrDefault

class AdColonyConfigMapper {

    fun map(dto: AdsConfigDto?): AdColonyBmConfig {
        val settings = dto?.networksConfig?.bidMachineConfig?.adColonyConfig
        val enabled = settings?.isEnabled.toBooleanOrDefault(false)
        val appId = settings?.appId.orEmpty()

        val interstitialZoneId = settings?.interstitialZoneId.orEmpty()
        val rewardedZoneId = settings?.rewardedZoneId.orEmpty()

        val hasZone = interstitialZoneId.isNotEmpty() || rewardedZoneId.isNotEmpty()

        // For example, with the flag on and an app id set but both zone ids empty, isEnabled is
        // false, yet the ids are still passed through.
        return AdColonyBmConfigImpl(
            isEnabled = enabled && appId.isNotEmpty() && hasZone,
            appId = appId,
            interstitialZoneId = interstitialZoneId,
            rewardedZoneId = rewardedZoneId
        )
    }
}
