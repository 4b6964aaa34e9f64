package ads.config.dto

/**
 * Every member is nullable, so an implementation may leave any of them unset. enabled is Int, not
 * Boolean.
 */
interface FloorConfig {
    val enabled: Int? get() = null
    val neededCount: Int? get() = null
    val floorPrice: Double? get() = null
    val priceStep: Double? get() = null
    val maxPrice: Double? get() = null
    val impressionCount: Int? get() = null

    // Floor step and priority per format, read from the networks' dalvavel blocks.
    val bannerStep: Double? get() = null
    val bannerPriority: Int? get() = null
    val interStep: Double? get() = null
    val interPriority: Int? get() = null
    val rewardedStep: Double? get() = null
    val rewardedPriority: Int? get() = null
}
