package ads.config.dto

/**
 * DalvaVelConfigDto implements this. Members are nullable, and auctionTimeoutMillis is in
 * milliseconds.
 */
interface DalvaVelConfig {
    val networks: Set<String>?
    val minPrice: Double?
    val auctionTimeoutMillis: Long?
    val priceFloorStep: Double?
    val isEnabled: Int?
}
