package ads.config.dto

import e.m.e.t.c_2

/**
 * Every field is nullable and defaults to null, so an absent value stays null and each reader must
 * choose its own fallback. Flags such as isEnabled are Int, not Boolean.
 */
data class BannerConfigDto(
    @c_2("enabled")
    val isEnabled: Int? = null,
    @c_2("placements")
    val placements: Set<String>? = null,
    @c_2("retry_strategy")
    val retryStrategy: List<Long>? = null,
    @c_2("refresh_strategy")
    val refreshStrategy: List<RefreshRateDto>? = null,
    @c_2("wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,
    @c_2("show_strategy")
    val showStrategyConfig: ShowStrategyConfigDto? = null,
    @c_2("prebid")
    val preBidConfig: PreBidConfigDto? = null,
    @c_2("mediator")
    val mediatorConfig: MediatorConfigDto? = null,
    @c_2("dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null,
) {
    /**
     * By their names, all times here are in seconds.
     */
    data class RefreshRateDto(
        @c_2("time_show")
        val defaultTimeShowSeconds: Long? = null,
        @c_2("time_show_by_network")
        val timeShowByNetworkSeconds: Map<String, Long>? = null,
        @c_2("precache_time")
        val preCacheTimeSeconds: Long? = null,
        @c_2("switch_barrier")
        val switchBarrier: Int? = null,
    )

    /**
     * Implements AdTypeConfig, so code typed against that interface can read these settings.
     * Prices here are Float, while DalvaVelConfigDto uses Double.
     */
    data class PreBidConfigDto(
        @c_2("enabled")
        override val isEnabled: Int? = null,
        @c_2("min_price")
        override val defaultMinPrice: Float? = null,
        @c_2("min_price_by_network")
        override val minPriceByNetwork: Map<String, Float>? = null,
        @c_2("networks")
        override val networks: Set<String>? = null,
    ) : AdTypeConfig

    data class MediatorConfigDto(
        @c_2("enabled")
        val isEnabled: Int? = null,
    )

    /**
     * Implements DalvaVelConfig. The timeout is in milliseconds, while the refresh times are in
     * seconds.
     */
    data class DalvaVelConfigDto(
        @c_2("enabled")
        override val isEnabled: Int? = null,
        @c_2("tmax")
        override val auctionTimeoutMillis: Long? = null,
        @c_2("min_price")
        override val minPrice: Double? = null,
        @c_2("price_floor_step")
        override val priceFloorStep: Double? = null,
        @c_2("networks")
        override val networks: Set<String>? = null,
    ) : DalvaVelConfig

    data class ShowStrategyConfigDto(
        @c_2("start")
        val start: StartConfigStrategyDto? = null,
        @c_2("stop")
        val stop: StopConfigStrategyDto? = null,
    ) {

        /**
         * These fields are var, unlike the rest of this file, so an instance can change after
         * construction, and its data class equality and hash follow the current values.
         */
        data class StartConfigStrategyDto(
            @c_2("session_time")
            var sessionTime: Long? = null,
            @c_2("needed_count")
            var neededCount: Int? = null,
            @c_2("level_attempt")
            var levelAttempt: Int? = null
        )

        /**
         * Same fields as StartConfigStrategyDto, plus impressionCount.
         */
        data class StopConfigStrategyDto(
            @c_2("session_time")
            var sessionTime: Long? = null,
            @c_2("needed_count")
            var neededCount: Int? = null,
            @c_2("level_attempt")
            var levelAttempt: Int? = null,
            @c_2("impression_count")
            var impressionCount: Int? = null,
        )
    }
}
