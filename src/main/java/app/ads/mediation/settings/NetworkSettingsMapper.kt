/*
 * Maps the AdColony section of the ads config into an AdColonyConfig, replacing missing app and
 * zone ids with empty strings.
 */
package app.ads.mediation.settings

import ads.config.dto.AdsConfigDto
import app.ads.config2.toBooleanOrDefault
import e.h.b.sdk.adcolony.config.AdColonyConfig
import e.h.b.sdk.adcolony.config.AdColonyConfigImpl

internal class NetworkSettingsMapper {

    fun mapSettings(adsConfig: AdsConfigDto?): AdColonyConfig {
        val adColonySettingsDto = adsConfig?.networksConfig?.adColonyConfig

        val isEnabled = adColonySettingsDto?.isEnabled.toBooleanOrDefault(false)
        val appId = adColonySettingsDto?.appId.orEmpty()
        val interZoneId = adColonySettingsDto?.interstitialZoneId.orEmpty()
        val rewardedZoneId = adColonySettingsDto?.rewardedZoneId.orEmpty()
        // Enabled only when the flag is set, an app id exists and at least one zone id is present.
        // For example, flag true, app id set and only the rewarded zone set gives true, while a
        // missing app id gives false.
        val isEnabledFinal =
            isEnabled && appId.isNotEmpty() && (interZoneId.isNotEmpty() || rewardedZoneId.isNotEmpty())
        return AdColonyConfigImpl(
            isEnabled = isEnabledFinal,
            appId = appId,
            interstitialZoneId = interZoneId,
            rewardedZoneId = rewardedZoneId
        )
    }
}
