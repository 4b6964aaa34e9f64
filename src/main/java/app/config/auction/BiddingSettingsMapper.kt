/*
 * Builds the banner show strategy from the remote ads config by copying the start and stop DTOs
 * field by field and wrapping both in ShowStrategyConfigImpl, with no defaults applied here.
 */
package app.config.auction

import ads.config.dto.AdsConfigDto
import app.ads.config2.valueInRangeOrNull
import ads.banner.config.ShowStrategyConfig
import ads.banner.config.ShowStrategyConfigImpl
import ads.banner.config.StartStrategyConfigImpl
import ads.banner.config.StopStrategyConfigImpl

internal class BiddingSettingsMapper {

    fun buildBiddingSettings(adsConfig: AdsConfigDto?) : ShowStrategyConfig {
        // Safe calls make both DTOs null when the config, banner block or show strategy is
        // missing, and each field below then passes null to valueInRangeOrNull.
        val startStrategyDto = adsConfig?.bannerConfig?.showStrategyConfig?.start
        val stopStrategyDto = adsConfig?.bannerConfig?.showStrategyConfig?.stop
        val startStrategy = StartStrategyConfigImpl(
            sessionTime = startStrategyDto?.sessionTime
                .valueInRangeOrNull(from = 0L),
            neededCount = startStrategyDto?.neededCount
                .valueInRangeOrNull(from = 0),
            levelAttempt = startStrategyDto?.levelAttempt
                .valueInRangeOrNull(from = 0)
        )

        // It uses the same lower bound of 0 as the start strategy, plus impressionCount, which
        // only the stop side has.
        val stopStrategy = StopStrategyConfigImpl(
            sessionTime = stopStrategyDto?.sessionTime
                .valueInRangeOrNull(from = 0L),
            neededCount = stopStrategyDto?.neededCount
                .valueInRangeOrNull(from = 0),
            levelAttempt = stopStrategyDto?.levelAttempt
                .valueInRangeOrNull(from = 0),
            impressionCount = stopStrategyDto?.impressionCount
                .valueInRangeOrNull(from = 0)
        )

        // Both are passed positionally with the stop strategy first, so the order must follow the
        // constructor's parameters.
        return ShowStrategyConfigImpl(stopStrategy, startStrategy)
    }
}
