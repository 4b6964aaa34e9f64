/*
 * Adds creation of a rewarded ad for an impression id to load checks.
 */
package app.lanvitec

import app.ads.impression.ImpressionId
import app.lanvitec.ad.LanviTecRewardedAd

internal interface AdFactory : AdLoadChecker {
    fun createAd(impressionId: ImpressionId): LanviTecRewardedAd
}
