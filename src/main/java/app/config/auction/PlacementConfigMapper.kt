/*
 * Builds the OpenAdConfig from the open-ad section of the optional AdsConfigDto alone, with no
 * mediator input.
 */
package app.config.auction

import ads.config.dto.AdsConfigDto
import app.ads.config2.isInMillisRange
import app.ads.config2.toBooleanOrDefault
import ads.openad.config.OpenAdConfig
import ads.openad.config.OpenAdConfigImpl
import java.util.concurrent.TimeUnit

/**
 * Prepare OpenAdConfig for [OpenAdConfigImpl] based on [AdsConfigDto]
 */
internal class PlacementConfigMapper {

    fun toPlacementConfig(config: AdsConfigDto?): OpenAdConfig {
        val openAdConfig = config?.openAdConfig
        // A missing ad unit id becomes an empty string, which turns isEnabled off even if the
        // config flag is true.
        val adUnitId = openAdConfig?.adUnitId ?: ""
        val isEnabled = openAdConfig?.isEnabled.toBooleanOrDefault(default = true) &&
                adUnitId.isNotEmpty()

        // An empty or failing list falls back to DefaultShowDelays, giving 30000, 40000, 50000,
        // 60000 ms.
        val retryStrategy = openAdConfig?.retryStrategy
            ?.takeIf { it.isNotEmpty() && it.all { it.isInMillisRange(TimeUnit.SECONDS, 5) } }
            ?: DefaultShowDelays.delays
        val retryDelays = retryStrategy.map { TimeUnit.SECONDS.toMillis(it) }

        return OpenAdConfigImpl(
            isEnabled = isEnabled,
            adUnitId = adUnitId,
            retryStrategy = retryDelays
        )
    }

}
