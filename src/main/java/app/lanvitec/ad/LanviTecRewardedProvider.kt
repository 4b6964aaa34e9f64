/*
 * Creates LanviTec rewarded ads and reports readiness from one LanviTecApi; clock and session
 * tracker are read through LanviTecDi's mediator delegation.
 */
package app.lanvitec.ad

import ads.manager.AdType
import app.ads.impression.ImpressionDataImpl
import app.ads.impression.ImpressionId
import app.lanvitec.ad.di.LanviTecDi
import com.lorrafen.ads.AdNetwork

internal class LanviTecRewardedProvider(
    di: LanviTecDi,
) : RewardedProvider {

    private val lanviTec = di.lanviTec
    private val clock = di.calendar
    private val sessionTracker = di.sessionTracker

    /**
     * Each call builds a fresh ad with zero revenue, an empty ad unit, clock-based load time and
     * timestamp, and a listener that discards every event.
     */
    override fun createAd(impressionId: ImpressionId): LanviTecRewardedAd {
        return LanviTecRewardedAd(
            ImpressionDataImpl(
                AdType.REWARDED,
                id = impressionId,
                revenue = 0.0,
                loadTime = clock.now(),
                timestamp = clock.now(),
                network = AdNetwork.LANVITEC,
                adUnit = ""
            ),
            lanviTec,
            NoOpPlacementListener(),
            sessionTracker
        )
    }

    override fun isLoaded() = lanviTec.isReady()
}
