/*
 * Builds the NativeConfig from the optional AdsConfigDto and the mediator's native flag, cleaning
 * placements and choosing retry delays.
 */
package app.config.auction

import ads.config.dto.AdsConfigDto
import app.ads.config2.isInMillisRange
import app.ads.config2.toBooleanOrDefault
import e.h.b.n0.f.config.NativeConfig
import e.h.b.n0.f.config.NativeConfigImpl
import com.lorrafen.ads.mediation.config.AdConfig as MediatorAdConfig
import java.util.concurrent.TimeUnit

/**
 * Prepare NativeConfig for [NativeConfigImpl] based on [AdsConfigDto] and [MediatorAdConfig]
 */
internal class NetworkListConfigMapper {

    fun toNetworkListConfig(config: AdsConfigDto?, mediatorConfig: MediatorAdConfig): NativeConfig {
        val nativeAdDto = config?.nativeConfig
        val placements = nativeAdDto?.placements?.filter { it.isNotEmpty() }?.toSet() ?: setOf()
        // Native needs the config flag (true when absent), a non-empty placement set and the
        // mediator's native flag. A null config leaves it off because its placements are empty.
        val isEnabled = nativeAdDto?.isEnabled.toBooleanOrDefault(default = true) &&
                placements.isNotEmpty() &&
                mediatorConfig.nativeConfig.isEnabled

        // An empty or failing list falls back to DefaultFallbackDelays, converted to 10000, 10000,
        // 15000, 25000, 40000, 60000 ms.
        val retryStrategy = nativeAdDto?.retryStrategy
            ?.takeIf { it.isNotEmpty() && it.all { it.isInMillisRange(TimeUnit.SECONDS, 5) } }
            ?: DefaultFallbackDelays.delays
        val retryDelays = retryStrategy.map { TimeUnit.SECONDS.toMillis(it) }

        return NativeConfigImpl(
            enabled = isEnabled,
            retryStrategyDelays = retryDelays,
            placements = placements
        )
    }
}
