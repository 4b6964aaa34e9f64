package app.lanvitec.ad

import app.core.ads.analytics.ImpressionId

/**
 * Rewarded source: isLoaded gates showing, and createAd builds one ad per impression.
 */
interface RewardedProvider {
    fun createAd(impressionId: ImpressionId): LanviTecRewardedAd
    fun isLoaded(): Boolean
}
