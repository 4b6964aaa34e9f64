/*
 * Creates LanviTec rewarded ads by impression id and reports whether loaded.
 */
package app.lanvitec.ad

import app.ads.impression.ImpressionId

internal interface RewardedProvider {
    fun createAd(impressionId: ImpressionId): LanviTecRewardedAd
    fun isLoaded(): Boolean
}
