package app.bidding

import ads.manager.AdType
import app.ads.impression.ImpressionId
import di.BidControllerDependencies
import di.BidControllerScope
import io.reactivex.Single
import app.core.ads.bid.log.BidManagerLog
import prebid.PreBidConfig

/**
 * Prebid manager
 *
 * Delegates bid requests to an engine created from the current config.
 * While bidding is disabled by config, requests return [PreBidResult.PreBidFailure].
 */
internal class BidManagerImpl(
    di: BidControllerScope
) : PreBidLoader {

    private val adType = di.adType
    private val engineDi: BidControllerDependencies = di.controllerDi

    var config: PreBidConfig = di.initialConfig
        private set
    /**
     * The engine is created eagerly from the initial config when it is enabled, and is null while
     * the applied config is disabled.
     */
    private var engine: BidManagerContract? = if (config.isEnabled) createEngine(adType, config) else null

    override fun requestBid(impressionId: ImpressionId): Single<PreBidResult> {
        // The engine is read once so the null check and the call use the same reference.
        val localEngine = engine
        return if (localEngine == null) {
            Single.just(
                PreBidResult.PreBidFailure("Disabled.")
            )
        } else {
            localEngine.requestBid(impressionId)
        }
    }

    override fun updateConfig(value: PreBidConfig) {
        // Equal configs are ignored, so a repeated identical update neither logs nor touches the
        // engine.
        if (config == value) {
            return
        }
        BidManagerLog.d("Config update: $value")

        applyConfig(value)
        config = value
    }

    private fun createEngine(adType: AdType, config: PreBidConfig): BidManagerContract {
        return AuctionBidManager(engineDi, config, adType)
    }

    private fun applyConfig(value: PreBidConfig) {
        if (value.isEnabled) {
            val localEngine = engine
            // An existing engine is reconfigured in place; a new one is created only after a
            // disable has cleared it.
            if (localEngine != null) {
                localEngine.updateConfig(value)
            } else {
                engine = createEngine(adType, value)
            }
        } else {
            BidManagerLog.i("BidManager $adType. Disabled via config")

            // The engine is destroyed before the reference is dropped; later requests get the
            // "Disabled." failure.
            engine?.destroy()
            engine = null
        }
    }
}
