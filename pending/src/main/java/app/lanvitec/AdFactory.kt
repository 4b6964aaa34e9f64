package app.lanvitec

import app.core.ads.analytics.ImpressionId
import app.lanvitec.ad.LanviTecRewardedAd

/**
 * Creates ads and also answers the readiness check inherited from AdLoadChecker.
 */
interface AdFactory : AdLoadChecker {
    fun createAd(impressionId: ImpressionId): LanviTecRewardedAd
}
