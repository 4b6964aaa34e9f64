/*
 * Models the networks section of an ad configuration as Gson-bound data classes, with one nested
 * type per network bound to the JSON keys given in @SerializedName. Every property is nullable and
 * defaults to null, so a missing key or block leaves null instead of failing. Callers must
 * null-check each level, for example adMobConfig?.dalvaVelConfig?.bannerAdUnitIds. The per-network
 * dalvavel types implement FloorConfig through their step and priority overrides, so shared code
 * can read those six values without knowing the network. Because these are data classes, two
 * parsed configs compare by content, maps included.
 */
package ads.config.dto

import com.google.gson.annotations.SerializedName
import java.util.NavigableMap
import java.util.SortedMap

/**
 * Each top-level JSON key maps to its own network type. Gson skips unknown keys by default, and a
 * network absent from the JSON stays null.
 */
data class NetworksConfigDto(
    @SerializedName("mopub") val moPubConfig: MoPubConfigDto? = null,
    @SerializedName("amazon") val amazonConfig: AmazonConfigDto? = null,
    @SerializedName("admob") val adMobConfig: AdMobConfigDto? = null,
    @SerializedName("bidmachine") val bidMachineConfig: BidMachineConfigDto? = null,
    @SerializedName("facebook") val facebookConfig: FacebookConfigDto? = null,
    @SerializedName("pubnative") val pubNativeConfig: PubNativeConfigDto? = null,
    @SerializedName("smaato") val smaatoConfig: SmaatoConfigDto? = null,
    @SerializedName("miterix") val miterixConfig: MiterixConfigDto? = null,
    @SerializedName("unity") val unityConfig: UnityConfigDto? = null,
    @SerializedName("adcolony") val adColonyConfig: AdColonyConfigDto? = null
) {

    /**
     * Read from the top-level "adcolony" key. It uses the same JSON keys as
     * BidMachineConfigDto.AdColonyBmConfigDto but is a separate type, so the two blocks are parsed
     * independently. The enabled flag is an Int: Gson reads a JSON value of 1.0 as 1, but throws
     * on 1.5 because it is not integral.
     */
    data class AdColonyConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,
        @SerializedName("app_id")
        val appId: String? = null,
        @SerializedName("inter_zone_id")
        val interstitialZoneId: String? = null,
        @SerializedName("rewarded_zone_id")
        val rewardedZoneId: String? = null,
    )

    /**
     * The only field here is the dalvavel block. An absent "dalvavel" key leaves it null.
     */
    data class AdMobConfigDto(
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * Gson builds each SortedMap as a TreeMap and parses every JSON key into a Double, so ids
         * iterate in numeric key order. Keys "10", "2" and "0.5" come out as 0.5, 2.0 and 10.0,
         * not in string order. Keys that parse to the same Double, such as "1" and "1.0", make
         * Gson throw a duplicate key error, and a key that is not a number fails the whole parse.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_adunits")
            val bannerAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("inter_adunits")
            val interstitialAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("rewarded_adunits")
            val rewardedAdUnitIds: SortedMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null
        ) : FloorConfig
    }

    /**
     * The slots map is keyed by the raw JSON key string. It has no ordering, unlike the
     * Double-keyed dalvavel maps.
     */
    data class AmazonConfigDto(
        @SerializedName("appkey")
        val appKey: String? = null,
        @SerializedName("slots")
        val priceSlots: Map<String, Float>? = null,
        @SerializedName("prebid")
        val preBidConfig: AmazonPreBidConfigDto? = null
    ) {
        /**
         * Holds one slot uuid per format, read from "amazon.prebid". It is separate from the
         * priceSlots map, so either can be present without the other.
         */
        data class AmazonPreBidConfigDto(
            @SerializedName("banner_slot_uuid")
            val bannerSlotUuid: String? = null,
            @SerializedName("inter_slot_uuid")
            val interstitialSlotUuid: String? = null,
            @SerializedName("rewarded_slot_uuid")
            val rewardedSlotUuid: String? = null
        )
    }

    /**
     * Each of the three nested blocks is read from its own key under "bidmachine" and may be null
     * on its own.
     */
    data class BidMachineConfigDto(
        @SerializedName("criteo")
        val criteoConfig: CriteoBmConfigDto? = null,
        @SerializedName("adcolony")
        val adColonyConfig: AdColonyBmConfigDto? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null
    ) {
        /**
         * Interstitial ids are split into portrait and landscape static units. There is no
         * rewarded field, so a rewarded key in this block is skipped.
         */
        data class CriteoBmConfigDto(
            @SerializedName("enabled")
            val isEnabled: Int? = null,
            @SerializedName("publisher_id")
            val publisherId: String? = null,
            @SerializedName("banner_adunit")
            val bannerAdUnitId: String? = null,
            @SerializedName("inter_static_port_adunit")
            val interStaticPortAdUnitId: String? = null,
            @SerializedName("inter_static_land_adunit")
            val interStaticLandAdUnitId: String? = null,
        )

        /**
         * Has the same keys and types as the top-level AdColonyConfigDto, but is filled only from
         * "bidmachine.adcolony".
         */
        data class AdColonyBmConfigDto(
            @SerializedName("enabled")
            val isEnabled: Int? = null,
            @SerializedName("app_id")
            val appId: String? = null,
            @SerializedName("inter_zone_id")
            val interstitialZoneId: String? = null,
            @SerializedName("rewarded_zone_id")
            val rewardedZoneId: String? = null,
        )

        /**
         * This class has only the FloorConfig step and priority fields. Unlike the other dalvavel
         * configs, it holds no map of ids.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null
        ) : FloorConfig
    }

    /**
     * The app id and the prebid placements are independent fields, so a config may carry one
     * without the other.
     */
    data class FacebookConfigDto(
        @SerializedName("app_id")
        val appId: String? = null,
        @SerializedName("prebid")
        val preBidConfig: PreBidConfigDto? = null
    ) {
        /**
         * Holds one placement string per format. Any format left out of the JSON stays null.
         */
        data class PreBidConfigDto(
            @SerializedName("banner_placement")
            val bannerPlacement: String? = null,
            @SerializedName("inter_placement")
            val interPlacement: String? = null,
            @SerializedName("rewarded_placement")
            val rewardedPlacement: String? = null
        )
    }

    /**
     * This config reads only the dalvavel block, and it has no map for rewarded ids.
     */
    data class MiterixConfigDto(
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {
        /**
         * Like the Unity and Smaato dalvavel types, these maps are NavigableMap, which Gson also
         * fills with a Double-keyed TreeMap. Callers can therefore use nearest-key lookups:
         * floorEntry(1.25) returns the entry with the largest key at or below 1.25. The rewarded
         * step and priority still parse here for FloorConfig.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_spots")
            val bannerSpots: NavigableMap<Double, String>? = null,
            @SerializedName("inter_spots")
            val interstitialSpots: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null,
        ) : FloorConfig
    }

    /**
     * The four timeouts are Long, so Gson accepts integral JSON numbers such as 30 or 30.0 but
     * throws on 2.5. partnersEnabled keeps arbitrary string keys with Int values, and its keys are
     * not checked against the network fields of NetworksConfigDto.
     */
    data class MoPubConfigDto(
        @SerializedName("banner_attempt_timeout")
        val bannerAttemptTimeoutSeconds: Long? = null,
        @SerializedName("inter_attempt_timeout")
        val interAttemptTimeoutSeconds: Long? = null,
        @SerializedName("rewarded_attempt_timeout")
        val rewardedAttemptTimeoutSeconds: Long? = null,
        @SerializedName("native_attempt_timeout")
        val nativeAttemptTimeoutSeconds: Long? = null,
        @SerializedName("partners_enabled")
        val partnersEnabled: Map<String, Int>? = null,
        @SerializedName("mediator")
        val mediatorConfig: MediatorConfigDto? = null
    ) {

        /**
         * Holds one ad unit id per format, including native. Among the network types here, only
         * this one and the native timeout above cover native.
         */
        data class MediatorConfigDto(
            @SerializedName("banner_adunit")
            val bannerAdUnitId: String? = null,
            @SerializedName("inter_adunit")
            val interAdUnitId: String? = null,
            @SerializedName("rewarded_adunit")
            val rewardedAdUnitId: String? = null,
            @SerializedName("native_adunit")
            val nativeAdUnitId: String? = null,
        )
    }

    /**
     * Only the prebid block is read from "pubnative".
     */
    data class PubNativeConfigDto(
        @SerializedName("prebid")
        val preBidConfig: PreBidConfigDto? = null
    ) {
        /**
         * Holds just a banner zone id. Other formats have no field, so their keys are skipped.
         */
        data class PreBidConfigDto(
            @SerializedName("banner_zone_id")
            val bannerZoneId: String? = null
        )
    }

    /**
     * The prebid and dalvavel blocks are independent, and either may be null.
     */
    data class SmaatoConfigDto(
        @SerializedName("prebid")
        val preBidConfig: PreBidConfigDto? = null,
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {

        /**
         * The ad space ids are keyed by Double like the other dalvavel maps. This class carries
         * only banner ids, while the step and priority fields for interstitial and rewarded are
         * still here to fill FloorConfig.
         */
        data class DalvaVelConfigDto(
            @SerializedName("banner_adspace_ids")
            val bannerAdSpaceIds: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null
        ) : FloorConfig

        /**
         * Holds a single banner ad space id, unlike the Double-keyed bannerAdSpaceIds map in the
         * dalvavel block.
         */
        data class PreBidConfigDto(
            @SerializedName("banner_adspace_id")
            val bannerAdSpaceId: String? = null
        )
    }

    /**
     * This config reads only the dalvavel block.
     */
    data class UnityConfigDto(
        @SerializedName("dalvavel")
        val dalvaVelConfig: DalvaVelConfigDto? = null,
    ) {
        /**
         * Holds interstitial and rewarded placement maps but no banner map, while the banner step
         * and priority still parse for FloorConfig. Both maps follow the same numeric Double-key
         * ordering and duplicate-key rule as the other dalvavel maps.
         */
        data class DalvaVelConfigDto(
            @SerializedName("inter_placements")
            val interstitialPlacements: NavigableMap<Double, String>? = null,
            @SerializedName("rewarded_placements")
            val rewardedPlacements: NavigableMap<Double, String>? = null,
            @SerializedName("banner_step")
            override val bannerStep: Double? = null,
            @SerializedName("banner_priority")
            override val bannerPriority: Int? = null,
            @SerializedName("inter_step")
            override val interStep: Double? = null,
            @SerializedName("inter_priority")
            override val interPriority: Int? = null,
            @SerializedName("rewarded_step")
            override val rewardedStep: Double? = null,
            @SerializedName("rewarded_priority")
            override val rewardedPriority: Int? = null,
        ) : FloorConfig
    }
}
