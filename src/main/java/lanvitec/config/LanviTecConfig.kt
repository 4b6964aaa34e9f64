/*
 * Immutable settings for the main and rewarded placements, plus the two thresholds for cache
 * errors.
 */
package lanvitec.config

data class LanviTecConfig(

    val mainConfig: PlacementConfig,

    val rewardedConfig: PlacementConfig,

    val cacheErrorAnalyticsThreshold: Int,

    val cacheErrorSkipThreshold: Int
) {

    companion object Factory {

        /**
         * Fallback with both placements disabled and empty, and both thresholds set to zero.
         */
        fun createDefault(): LanviTecConfig = LanviTecConfig(
            mainConfig = PlacementConfig.createEmpty(),
            rewardedConfig = PlacementConfig.createEmpty(),
            cacheErrorAnalyticsThreshold = 0,
            cacheErrorSkipThreshold = 0
        )
    }
}
