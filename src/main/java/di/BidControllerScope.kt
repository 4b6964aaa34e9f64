/*
 * Per-ad-type controller scope that holds the initial pre-bid config and ad type, and forwards
 * each dependency to the wrapped set on every read, so it always returns what that set currently
 * holds.
 */
package di

import ads.manager.AdType
import app.bidding.BidAdapterFactory
import bid.attempt.BidLogger
import app.util.Clock
import prebid.PreBidConfig

internal class BidControllerScope(
    val initialConfig: PreBidConfig,
    val adType: AdType,
    val controllerDi: BidControllerDependencies
) : BidControllerDependencies {
    override val calendar: Clock
        get() = controllerDi.calendar
    override val logger: BidLogger
        get() = controllerDi.logger
    override val adapterFactory: BidAdapterFactory
        get() = controllerDi.adapterFactory
}
