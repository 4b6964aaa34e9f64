package app.config.auction

import ads.config.dto.AdsConfigDto
import app.config.valueInRangeOrDefault
import app.interstitial.config.GameDataConfig
import app.interstitial.config.GameDataConfigImpl

/**
 * Reads the game data part of the interstitial config; a missing section gives zero attempts and
 * no placements.
 */
internal class GameDataConfigMapper {

    fun toGameDataConfig(config: AdsConfigDto?): GameDataConfig {
        val gameDataConfig = config?.interstitial?.gameDataConfig

        return GameDataConfigImpl(
            levelAttempts = gameDataConfig?.levelAttempt.valueInRangeOrDefault(min = 0, default = 0),
            firstLaunchPlacements = gameDataConfig?.firstPlacements?.filter { it.isNotEmpty() }?.toSet() ?: setOf()
        )
    }
}
