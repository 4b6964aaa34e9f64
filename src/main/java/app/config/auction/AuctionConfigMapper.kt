/*
 * Builds the banner BannerConfig from the optional remote AdsConfigDto, the mediator's AdConfig
 * and a map of per-network AdConfig entries, bringing each field to a checked value or a fallback.
 * toAuctionConfig first asks the injected DalvaVel mapper for its decision, because the enabled
 * flag depends on it. It then derives placements, retry delays and refresh steps, and collects the
 * pre-bid and show-strategy results from the other two injected mappers. toStepConfig turns one
 * refresh-rate entry, or null, into a BannerRefreshStrategy, and AuctionStepComparator orders
 * those steps by switch barrier.
 */
package app.config.auction

import ads.config.dto.AdsConfigDto
import ads.config.dto.BannerConfigDto
import app.ads.config2.isInMillisRange
import app.ads.config2.millisInRangeOrDefault
import app.ads.config2.toBooleanOrDefault
import app.ads.config2.valueInRangeOrDefault
import ads.auction.dalvavel.BannerDalvaVelConfig as PostBidConfigMapper
import ads.bidding.config.BannerConfigMapper
import ads.banner.config.BannerConfig
import ads.banner.config.BannerConfigImpl
import ads.banner.config.BannerRefreshRateImpl
import ads.banner.config.BannerRefreshStrategy
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.mediation.config.AdConfig as MediatorAdConfig
import e.h.b.auction.AdConfig as AdNetworkConfig
import java.util.concurrent.TimeUnit

/**
 * Prepare BannerConfig for [BannerConfigImpl] based on [AdsConfigDto] and [MediatorAdConfig]
 */
internal class AuctionConfigMapper(
    private val preBidAuctionConfigMapper: BannerConfigMapper = BannerConfigMapper(),
    private val dalvaVelConfigMapper: PostBidConfigMapper = PostBidConfigMapper(),
    private val showStrategyConfigMapper: BiddingSettingsMapper = BiddingSettingsMapper()
) {

    /**
     * @param config - ads configuration
     * @param mediatorConfig - mediator configuration
     * @param adNetworkConfigsMap - ad network configurations
     */
    fun toAuctionConfig(
        config: AdsConfigDto?,
        mediatorConfig: MediatorAdConfig,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>
    ): BannerConfig {
        val bannerConfig = config?.bannerConfig
        val dalvaVelDecision = dalvaVelConfigMapper.createDalvaVelConfig(config, adNetworkConfigsMap)
        val isPreBidEnabled = mediatorConfig.bannerConfig.isEnabled
        // Banner needs three things: the config flag (true when absent), either the mediator's
        // banner flag or the DalvaVel decision, and at least one placement. A null config
        // therefore stays off, because its placements end up empty.
        val isAnyAuctionEnabled = (isPreBidEnabled || dalvaVelDecision.isEnabled)
        // Empty names are dropped and duplicates collapse, e.g. ["a", "", "a"] becomes {"a"}.
        val placements = bannerConfig?.placements?.filter { it.isNotEmpty() }?.toSet() ?: setOf()
        val isEnabled = bannerConfig?.isEnabled.toBooleanOrDefault(default = true) &&
                isAnyAuctionEnabled &&
                placements.isNotEmpty()

        // The whole list is replaced if it is empty or any entry fails the isInMillisRange check.
        // Seconds are then converted to millis, so the default 10, 10, 15, 25, 40, 60 becomes
        // 10000, 10000, 15000, 25000, 40000, 60000.
        val retryStrategy = bannerConfig?.retryStrategy
            ?.takeIf { it.isNotEmpty() && it.all { it.isInMillisRange(TimeUnit.SECONDS, 5) } }
            ?: DefaultDalvaVelDelays.delays
        val retryDelays = retryStrategy.map { TimeUnit.SECONDS.toMillis(it) }

        // Steps are sorted ascending by switchBarrier and kept only if the lowest barrier is 0.
        // Barriers [3, 0] give [0, 3], while [2, 5] are discarded for a single step built from
        // null.
        val refreshStrategyConfig =
            bannerConfig?.refreshStrategy?.map { toStepConfig(it) }?.sortedWith(AuctionStepComparator())
                ?.takeIf { autostepsConfigDto ->
                    autostepsConfigDto.isNotEmpty() && autostepsConfigDto.first().switchBarrier == 0
                } ?: listOf(toStepConfig(null))

        val isWaitDalvaVelOnAutoRefreshCall =
            bannerConfig?.shouldWaitDalvaVel.toBooleanOrDefault(default = false)

        val showStrategyConfig = showStrategyConfigMapper.buildBiddingSettings(config)
        // The pre-bid config is built even when isEnabled is false, so BannerConfigImpl carries
        // both auction configs either way.
        val preBidConfig = preBidAuctionConfigMapper.buildDecision(config, adNetworkConfigsMap)

        return BannerConfigImpl(
            isEnabled = isEnabled,
            placements = placements,
            retryStrategy = retryDelays,
            refreshStrategy = refreshStrategyConfig,
            shouldWaitDalvaVel = isWaitDalvaVelOnAutoRefreshCall,
            preBidConfig = preBidConfig,
            dalvaVelConfig = dalvaVelDecision,
            showStrategyConfig = showStrategyConfig
        )
    }

    /**
     * Seconds are converted to millis after the range checks. With a null step the helpers receive
     * defaults of 15 s display time, 2 s precache and barrier 0, and the network map is empty.
     */
    fun toStepConfig(step: BannerConfigDto.RefreshRateDto?): BannerRefreshStrategy {
        val defaultTimeMillis =
            TimeUnit.SECONDS.toMillis(step?.defaultTimeShowSeconds.millisInRangeOrDefault(TimeUnit.SECONDS, min = 1, default = 15))
        // Keys are resolved with AdNetwork.findByValue and UNKNOWN entries are dropped. If two
        // keys resolve to the same network, mapKeys keeps the later value before the range filter
        // runs.
        val networkTimes = step?.timeShowByNetworkSeconds
            ?.mapKeys { AdNetwork.findByValue(it.key) }
            ?.filterKeys { it != AdNetwork.UNKNOWN }
            ?.filterValues { it.isInMillisRange(TimeUnit.SECONDS, min = 1) }
            ?.mapValues { TimeUnit.SECONDS.toMillis(it.value) }
            ?: emptyMap()
        val precacheTimeMillis =
            TimeUnit.SECONDS.toMillis(step?.preCacheTimeSeconds.millisInRangeOrDefault(TimeUnit.SECONDS, min = 1, default = 2))
        val switchBarrier = step?.switchBarrier.valueInRangeOrDefault(min = 0, default = 0)

        return BannerRefreshRateImpl(
            defaultTimeMillis,
            networkTimes,
            precacheTimeMillis,
            switchBarrier
        )
    }

    /**
     * Orders steps ascending by switchBarrier. sortedWith is stable, so steps with equal barriers
     * keep their input order.
     */
    private class AuctionStepComparator : Comparator<BannerRefreshStrategy> {
        override fun compare(s1: BannerRefreshStrategy, s2: BannerRefreshStrategy): Int {
            return s1.switchBarrier.compareTo(s2.switchBarrier)
        }
    }
}
