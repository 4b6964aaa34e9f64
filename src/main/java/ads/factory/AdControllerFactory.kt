package ads.factory

import android.content.Context
import ads.manager.AdType
import analytics.events.Analytics2
import app.bidding.BidAdapterFactory
import app.bidding.BidManagerImpl
import app.bidding.PreBidLoader
import app.util.Clock
import bid.attempt.BidAttemptAnalytics
import di.BidControllerDependenciesImpl
import di.BidControllerScope
import prebid.PreBidConfig

/**
 * Manages Ad Controllers creation
 */
internal abstract class AdControllerFactory constructor(private val adType: AdType) {

    /**
     * Creates controller of [adType] with given config
     */
    fun createController(
        initialConfig: PreBidConfig,
        context: Context,
        analytics: Analytics2,
        calendar: Clock,
        defaultBidAdapterFactory: BidAdapterFactory
    ): PreBidLoader =
        BidControllerScope(
            initialConfig = initialConfig,
            adType = adType,
            controllerDi = BidControllerDependenciesImpl(
                context = context,
                logger = BidAttemptAnalytics(analytics),
                adapterFactory = defaultBidAdapterFactory,
                calendar = calendar
            )
        ).run(::BidManagerImpl)
}
