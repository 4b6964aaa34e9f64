/*
 * Builds the InterstitialConfig from the optional AdsConfigDto, the mediator's AdConfig and
 * per-network AdConfig entries, using the same enable and retry rules as AuctionConfigMapper. The
 * DalvaVel decision is created first because the enabled flag needs it. Connection, delay and wait
 * flags are then normalised. The game-data and pre-bid parts come from the injected
 * GameDataConfigMapper and InterstitialConfigMapper.
 */
package app.config.auction

import ads.config.dto.AdsConfigDto
import app.ads.config2.millisInRangeOrDefault
import app.ads.config2.toBooleanOrDefault
import app.ads.config2.isInMillisRange
import ads.auction.dalvavel.InterstitialDalvaVelConfig as BidderPostBidConfigMapper
import ads.bidding.config.InterstitialConfigMapper
import app.interstitial.config.InterstitialConfig
import app.interstitial.config.InterstitialConfigImpl
import com.lorrafen.ads.mediation.config.AdConfig as MediatorAdConfig
import e.h.b.auction.AdConfig as AdNetworkConfig
import java.util.concurrent.TimeUnit

/**
 * Prepare InterstitialConfig for [InterstitialConfigImpl] based on [AdsConfigDto] and [MediatorAdConfig]
 */
internal class BidderConfigMapper(
    private val preBidAuctionConfigMapper: InterstitialConfigMapper = InterstitialConfigMapper(),
    private val dalvaVelConfigMapper: BidderPostBidConfigMapper = BidderPostBidConfigMapper(),
    private val gameDataConfigMapper: GameDataConfigMapper = GameDataConfigMapper()
) {

    /**
     * @param config - ads configuration
     * @param mediatorConfig - mediator configuration
     * @param adNetworkConfigsMap - ad network configurations
     */
    fun toBidderConfig(
        config: AdsConfigDto?,
        mediatorConfig: MediatorAdConfig,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>
    ): InterstitialConfig {
        val bidderConfig = config?.interstitialConfig
        val dalvaVelDecision = dalvaVelConfigMapper.createDalvaVelConfig(config, adNetworkConfigsMap)
        val isPreBidEnabled = mediatorConfig.interstitialConfig.isEnabled
        val isAnyAuctionEnabled = (isPreBidEnabled || dalvaVelDecision.isEnabled)
        // Interstitials need the config flag (true when absent), a non-empty placement set, and
        // either the mediator's interstitial flag or the DalvaVel decision.
        val placements = bidderConfig?.placements?.filter { it.isNotEmpty() }?.toSet() ?: setOf()
        val isEnabled = bidderConfig?.isEnabled.toBooleanOrDefault(default = true) &&
                placements.isNotEmpty() &&
                isAnyAuctionEnabled

        // True is passed as the fallback, so a missing value allows showing without a connection.
        val controllerShowsWithoutConnection = bidderConfig?.shouldShowWithoutConnection.toBooleanOrDefault(default = true)

        // An empty list, or one with any entry failing the check, falls back to
        // DefaultPreBidDelays, giving 15000, 15000, 20000, 30000, 45000, 60000 ms.
        val retryStrategy = bidderConfig?.retryStrategy
            ?.takeIf { it.isNotEmpty() && it.all { it.isInMillisRange(TimeUnit.SECONDS, 5) } }
            ?: DefaultPreBidDelays.delays
        val retryDelays = retryStrategy.map { TimeUnit.SECONDS.toMillis(it) }

        // Both show delays take a lower bound of 0 and default 0, so a missing value yields 0 ms.
        val delayInterShow =
            TimeUnit.SECONDS.toMillis(bidderConfig?.interDelaySeconds.millisInRangeOrDefault(TimeUnit.SECONDS, min = 0, default = 0))
        val delayRewardedShow =
            TimeUnit.SECONDS.toMillis(bidderConfig?.rewardedDelaySeconds.millisInRangeOrDefault(TimeUnit.SECONDS, min = 0, default = 0))

        // Passes false as the fallback, so a missing value does not wait.
        val isWaitDalvaVelOnAutoRefreshCall =
            bidderConfig?.shouldWaitDalvaVel.toBooleanOrDefault(default = false)

        val gameDataConfig = gameDataConfigMapper.toGameDataConfig(config)
        val preBidConfig = preBidAuctionConfigMapper.buildDecision(config, adNetworkConfigsMap)

        return InterstitialConfigImpl(
            isEnabled = isEnabled,
            showWithoutConnection = controllerShowsWithoutConnection,
            retryStrategy = retryDelays,
            placements = placements,
            delay = delayInterShow,
            rewardedDelay = delayRewardedShow,
            shouldWaitDalvaVel = isWaitDalvaVelOnAutoRefreshCall,
            gameDataConfig = gameDataConfig,
            preBidConfig = preBidConfig,
            dalvaVelConfig = dalvaVelDecision
        )
    }
}
