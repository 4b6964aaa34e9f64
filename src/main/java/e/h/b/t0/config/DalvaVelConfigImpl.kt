package e.h.b.t0.config

/**
 * priceFloorStep is not part of DalvaVelConfig, so the controllers here never read it.
 */
data class DalvaVelConfigImpl(
    override val isEnabled: Boolean,
    override val auctionTimeoutMillis: Long,
    override val minPrice: Double,
    val priceFloorStep: Double
) : DalvaVelConfig
