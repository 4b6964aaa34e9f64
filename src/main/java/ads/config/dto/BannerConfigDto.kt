/*
 * Maps a banner settings JSON object into a nested tree of data classes, using Gson SerializedName
 * keys. The top level holds the enabled flag, placements, and the retry and refresh lists. It also
 * holds optional blocks for show strategy, prebid, mediator and dalvavel. Every field is nullable
 * and defaults to null, so readers must supply their own fallbacks. The prebid and dalvavel blocks
 * also implement AdTypeConfig and DalvaVelConfig, so code can read them through those interfaces.
 */
package ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their JSON keys, such as wait_dalvavel read into
 * shouldWaitDalvaVel, so renaming a JSON key means editing its SerializedName, not the property.
 */
data class BannerConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("placements")
    val placements: Set<String>? = null,
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null,
    @SerializedName("refresh_strategy")
    val refreshStrategy: List<RefreshRateDto>? = null,
    @SerializedName("wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,
    @SerializedName("show_strategy")
    val showStrategyConfig: ShowStrategyConfigDto? = null,
    @SerializedName("prebid")
    val preBidConfig: PreBidConfigDto? = null,
    @SerializedName("mediator")
    val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName("dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null,
) {
    /**
     * One entry of refreshStrategy: time_show_by_network gives per-network times beside the
     * default time_show, and picking between them is left to the code that reads this.
     */
    data class RefreshRateDto(
        @SerializedName("time_show")
        val defaultTimeShowSeconds: Long? = null,
        @SerializedName("time_show_by_network")
        val timeShowByNetworkSeconds: Map<String, Long>? = null,
        @SerializedName("precache_time")
        val preCacheTimeSeconds: Long? = null,
        @SerializedName("switch_barrier")
        val switchBarrier: Int? = null,
    )

    /**
     * Implements AdTypeConfig, so code typed against that interface can read these settings.
     * Prices here are Float, while DalvaVelConfigDto uses Double.
     */
    data class PreBidConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("min_price")
        override val defaultMinPrice: Float? = null,
        @SerializedName("min_price_by_network")
        override val minPriceByNetwork: Map<String, Float>? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null,
    ) : AdTypeConfig

    /**
     * Holds only an Int enabled flag, typed the same way as the other enabled fields.
     */
    data class MediatorConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,
    )

    /**
     * Implements DalvaVelConfig. The timeout is in milliseconds, while the refresh times are in
     * seconds.
     */
    data class DalvaVelConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("tmax")
        override val auctionTimeoutMillis: Long? = null,
        @SerializedName("min_price")
        override val minPrice: Double? = null,
        @SerializedName("price_floor_step")
        override val priceFloorStep: Double? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null,
    ) : DalvaVelConfig

    /**
     * Groups the start and stop conditions; either block may be absent and then stays null.
     */
    data class ShowStrategyConfigDto(
        @SerializedName("start")
        val start: StartConfigStrategyDto? = null,
        @SerializedName("stop")
        val stop: StopConfigStrategyDto? = null,
    ) {

        /**
         * Unlike most other blocks, its fields are var, so a parsed instance can be changed in
         * place.
         */
        data class StartConfigStrategyDto(
            @SerializedName("session_time")
            var sessionTime: Long? = null,
            @SerializedName("needed_count")
            var neededCount: Int? = null,
            @SerializedName("level_attempt")
            var levelAttempt: Int? = null
        )

        /**
         * Has the start block's fields plus impression_count, all as mutable var fields.
         */
        data class StopConfigStrategyDto(
            @SerializedName("session_time")
            var sessionTime: Long? = null,
            @SerializedName("needed_count")
            var neededCount: Int? = null,
            @SerializedName("level_attempt")
            var levelAttempt: Int? = null,
            @SerializedName("impression_count")
            var impressionCount: Int? = null,
        )
    }
}
