// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine.rewarded

import io.bidmachine.AdRequest
import io.bidmachine.PriceFloorParams

class RewardedRequest private constructor(
    floors: PriceFloorParams?,
    listener: AdRequestListener<RewardedRequest>?
) : AdRequest<RewardedRequest>(floors, listener) {

    class Builder : AdRequest.Builder<Builder, RewardedRequest>() {
        override fun build() = RewardedRequest(priceFloorParams, listener)
    }
}
