/*
 * Per-impression request data handed to each banner adapter during an auction.
 */
package e.h.b.t0.banner

import app.ads.impression.ImpressionId

data class BannerDalvaVelParams(
    val impressionId: ImpressionId,
    val placement: String
)
