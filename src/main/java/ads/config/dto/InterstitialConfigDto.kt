/*
 * Holds interstitial ad settings as Gson maps them from JSON keys, with nested objects for the
 * game data, prebid, mediator and DalvaVel sections. Every field is nullable, so an absent key
 * leaves null and readers must choose their own fallback. On/off switches arrive as Int rather
 * than Boolean.
 */
package ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Placements are read into a Set, so duplicate names in the JSON array collapse into one entry.
 */
data class InterstitialConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
    @SerializedName("placements")
    val placements: Set<String>? = null,
    @SerializedName("inter_delay")
    val interDelaySeconds: Long? = null,
    @SerializedName("rewarded_delay")
    val rewardedDelaySeconds: Long? = null,
    @SerializedName("retry_strategy")
    val retryStrategy: List<Long>? = null,
    @SerializedName("show_without_connection")
    val shouldShowWithoutConnection: Int? = null,
    @SerializedName("wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,
    @SerializedName("game_data")
    val gameDataConfig: GameDataConfigDto? = null,
    @SerializedName("prebid")
    val preBidConfig: PreBidConfigDto? = null,
    @SerializedName("mediator")
    val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName("dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null
) {
    /**
     * Pairs the level attempt count with the placements listed under first_placements; both stay
     * null when the game_data object is absent.
     */
    data class GameDataConfigDto(
        @SerializedName("level_attempt")
        val levelAttempt: Int? = null,
        @SerializedName("first_placements")
        val firstPlacements: Set<String>? = null,
    )

    /**
     * Serves prebid settings through AdTypeConfig; min_price is one default value, while
     * min_price_by_network holds per-network values keyed by network name.
     */
    data class PreBidConfigDto(
        @SerializedName("enabled")
        override val isEnabled: Int? = null,
        @SerializedName("min_price")
        override val defaultMinPrice: Float? = null,
        @SerializedName("min_price_by_network")
        override val minPriceByNetwork: Map<String, Float>? = null,
        @SerializedName("networks")
        override val networks: Set<String>? = null
    ) : AdTypeConfig

    /**
     * Carries only the mediator on/off flag, again as a nullable Int.
     */
    data class MediatorConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,
    )

    /**
     * Exposes its fields through DalvaVelConfig. The auction timeout is in milliseconds while the
     * delays above are in seconds.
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
        override val networks: Set<String>? = null
    ) : DalvaVelConfig
}
