/*
 * Serves load checks and ad creation for the LanviTec network by forwarding to the rewarded
 * provider held in ProviderDi.
 */
package app.lanvitec

import ads.manager.AdType
import app.ads.impression.ImpressionId
import app.lanvitec.ad.LanviTecRewardedAd
import app.lanvitec.di.ProviderDi
import com.lorrafen.ads.logging.AppLog

internal class LanviTecProviderImpl(
    di: ProviderDi
) : LanviTecProvider {

    private val rewardedProvider = di.rewardedProvider

    override fun isAdLoaded(adType: AdType): Boolean {
        return when (adType) {
            AdType.REWARDED ->
                rewardedProvider.isLoaded()
            // Only rewarded ads are served, so every other type logs a warning and reports not
            // loaded rather than throwing.
            AdType.BANNER,
            AdType.INTERSTITIAL,
            AdType.NATIVE -> {
                AppLog.logWarning("LanviTecManager#isLoaded unknown adType $adType")
                false
            }
        }
    }

    override fun createAd(impressionId: ImpressionId): LanviTecRewardedAd =
        rewardedProvider.createAd(impressionId)

}
