package lanvitec.config

/**
 * Read-only view of a promotion that LanviTecCache.getPromotion returns.
 */
interface PromotionInfo {
    val name: String
    val id: String
    val isRewarded: Boolean
}
