package ads.config.dto

/**
 * Every member is nullable, so an implementation may leave any of them unset. enabled is Int, not
 * Boolean.
 */
interface FloorConfig {
    val enabled: Int?
    val neededCount: Int?
    val floorPrice: Double?
    val priceStep: Double?
    val maxPrice: Double?
    val impressionCount: Int?
}
