/*
 * Reduces the interstitial game-data section of AdsConfigDto to an InterstitialGameDataConfigImpl.
 * When the config or section is null, it falls back to level attempt 0 and an empty
 * first-placement set.
 */
package app.config.auction

import ads.config.dto.AdsConfigDto
import app.ads.config2.valueInRangeOrDefault
import app.interstitial.config.GameDataConfig
import app.interstitial.config.InterstitialGameDataConfigImpl

internal class GameDataConfigMapper {

    fun toGameDataConfig(config: AdsConfigDto?): GameDataConfig {
        val gameDataConfig = config?.interstitialConfig?.gameDataConfig

        return InterstitialGameDataConfigImpl(
            levelAttempt = gameDataConfig?.levelAttempt.valueInRangeOrDefault(min = 0, default = 0),
            firstPlacements = gameDataConfig?.firstPlacements?.filter { it.isNotEmpty() }?.toSet() ?: setOf()
        )
    }
}
