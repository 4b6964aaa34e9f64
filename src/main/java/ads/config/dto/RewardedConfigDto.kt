/*
 * Holds the rewarded-ad settings that Gson reads from JSON, mapping each snake_case key onto a
 * nullable property through @SerializedName. The nested "prebid", "mediator" and "dalvavel"
 * objects become the inner DTOs, and two of them are exposed through the AdTypeConfig and
 * DalvaVelConfig interfaces.
 */
package ads.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves it null and callers must pick
 * their own fallback. Switches arrive as Int, not Boolean.
 */
data class RewardedConfigDto(
    @SerializedName(value = "enabled")
    val isEnabled: Int? = null,
    @SerializedName(value = "placements")
    val placements: Set<String>? = null,
    @SerializedName(value = "retry_strategy")
    val retryStrategy: List<Long>? = null,
    @SerializedName(value = "show_without_connection")
    val shouldShowWithoutConnection: Int? = null,
    @SerializedName(value = "wait_dalvavel")
    val shouldWaitDalvaVel: Int? = null,
    @SerializedName(value = "prebid")
    val preBidConfig: PreBidConfigDto? = null,
    @SerializedName(value = "mediator")
    val mediatorConfig: MediatorConfigDto? = null,
    @SerializedName(value = "dalvavel")
    val dalvaVelConfig: DalvaVelConfigDto? = null,
) {
    /**
     * Price floors come as one default plus optional overrides keyed by network name.
     */
    data class PreBidConfigDto(
        @SerializedName(value = "enabled")
        override val isEnabled: Int? = null,
        @SerializedName(value = "min_price")
        override val defaultMinPrice: Float? = null,
        @SerializedName(value = "min_price_by_network")
        override val minPriceByNetwork: Map<String, Float>? = null,
        @SerializedName(value = "networks")
        override val networks: Set<String>? = null
    ) : AdTypeConfig

    data class MediatorConfigDto(
        @SerializedName(value = "enabled")
        val isEnabled: Int? = null
    )

    /**
     * The JSON key "tmax" fills auctionTimeoutMillis, so the property can be renamed without
     * changing the wire format, but editing the annotation changes it.
     */
    data class DalvaVelConfigDto(
        @SerializedName(value = "enabled")
        override val isEnabled: Int? = null,
        @SerializedName(value = "tmax")
        override val auctionTimeoutMillis: Long? = null,
        @SerializedName(value = "min_price")
        override val minPrice: Double? = null,
        @SerializedName(value = "price_floor_step")
        override val priceFloorStep: Double? = null,
        @SerializedName(value = "networks")
        override val networks: Set<String>? = null
    ) : ads.config.dto.DalvaVelConfig
}
