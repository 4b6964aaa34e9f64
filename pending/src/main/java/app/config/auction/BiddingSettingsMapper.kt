package app.config.auction

import ads.config.dto.AdsConfigDto
import com.mobile.ads.config.mapper.valueInRangeOrNull
import com.mobile.ads.units.banner.config.ShowStrategyConfig
import ads.banner.config.ShowStrategyConfigImpl
import ads.banner.config.StartStrategyConfigImpl
import ads.banner.config.StopStrategyConfigImpl

class BiddingSettingsMapper {

    /**
     * Every value must pass valueInRangeOrNull from zero, and none is clamped, so a missing block
     * leaves its fields null.
     */
    fun buildBiddingSettings(adsConfig: AdsConfigDto?) : ShowStrategyConfig {
        val startStrategyDto = adsConfig?.banner?.showStrategy?.start
        val stopStrategyDto = adsConfig?.banner?.showStrategy?.stop
        val startStrategy = StartStrategyConfigImpl(
            sessionTimeSec = startStrategyDto?.sessionTime
                .valueInRangeOrNull(from = 0L),
            neededCount = startStrategyDto?.neededCount
                .valueInRangeOrNull(from = 0),
            firstShowLevel = startStrategyDto?.levelAttempt
                .valueInRangeOrNull(from = 0)
        )

        val stopStrategy = StopStrategyConfigImpl(
            sessionTimeSec = stopStrategyDto?.sessionTime
                .valueInRangeOrNull(from = 0L),
            neededCount = stopStrategyDto?.neededCount
                .valueInRangeOrNull(from = 0),
            firstDisableLevel = stopStrategyDto?.levelAttempt
                .valueInRangeOrNull(from = 0),
            failCount = stopStrategyDto?.impressionCount
                .valueInRangeOrNull(from = 0)
        )

        // The constructor takes stop first and start second, the reverse of the order built above.
        return ShowStrategyConfigImpl(stopStrategy, startStrategy)
    }
}
