package app.config.auction

import ads.config.dto.AdsConfigDto
import ads.auction.dalvavel.RewardedDalvaVelConfig
import ads.bidding.config.RewardedConfigMapper
import app.ads.config2.isInMillisRange
import app.ads.config2.toBooleanOrDefault
import com.lorrafen.ads.mediation.config.AdConfig as MediatorConfig
import e.h.b.auction.AdConfig
import app.rewarded.config.AdStateUpdate
import app.rewarded.config.RewardedConfigImpl
import java.util.concurrent.TimeUnit

/**
 * Builds the rewarded auction config; a null DTO still produces a full config from defaults.
 */
internal class AuctionConfigBuilder(
    private val preBidAuctionConfigMapper: RewardedConfigMapper = RewardedConfigMapper(),
    private val dalvaVelConfigMapper: RewardedDalvaVelConfig = RewardedDalvaVelConfig(),
) {

    /**
     * A null adsConfigDto leaves placements empty, so mediation is off even though its flag
     * defaults to true.
     */
    fun buildAuctionConfig(
        adsConfigDto: AdsConfigDto?,
        mediatorConfig: MediatorConfig,
        adNetworkConfigsMap: Map<String, AdConfig>
    ): AdStateUpdate {
        val config = adsConfigDto?.rewardedConfig

        // Built before the flags below because its isEnabled feeds the combined enabled check.
        val dalvaVelConfig = dalvaVelConfigMapper.createDalvaVelConfig(adsConfigDto, adNetworkConfigsMap)

        // Enabled flag - mediation or dalvavel are enabled
        val isEnabled = mediatorConfig.rewardedConfig.isEnabled || dalvaVelConfig.isEnabled

        // Placements
        val placements = config?.placements
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            ?: emptySet()

        // Should use mediator auction
        val isMediatorEnabled = config?.mediatorConfig?.isEnabled.toBooleanOrDefault(default = true)
                && placements.isNotEmpty()
                && isEnabled

        // Should show ad without connection
        val shouldShowWithoutConnection = config?.shouldShowWithoutConnection.toBooleanOrDefault(default = true)

        // Retry strategy
        val retryStrategy = config?.retryStrategy
            ?.takeIf { list ->
                list.isNotEmpty() && list.all { it.isInMillisRange(TimeUnit.SECONDS, min = 5L) }
            }
            ?: defaultTimeouts
        // converting to list of millis
        val retryStrategyMillis = retryStrategy.map { TimeUnit.SECONDS.toMillis(it) }

        // should wait for dalvavel result
        val shouldWaitDalvaVel = config?.shouldWaitDalvaVel.toBooleanOrDefault(false)

        val preBidConfig = preBidAuctionConfigMapper.buildDecision(adsConfigDto, adNetworkConfigsMap)

        // isEnabled is the mediator flag, so dalvavel alone cannot enable it without placements. A
        // single rejected retry entry discards the whole list, and the delays arrive in millis (15
        // becomes 15000).
        return RewardedConfigImpl(
            isEnabled = isMediatorEnabled,
            showWithoutConnection = shouldShowWithoutConnection,
            retryStrategy = retryStrategyMillis,
            placements = placements,
            shouldWaitDalvaVel = shouldWaitDalvaVel,
            preBidConfig = preBidConfig,
            dalvaVelConfig = dalvaVelConfig
        )
    }
}
