// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine.interstitial

import io.bidmachine.AdRequest
import io.bidmachine.PriceFloorParams

class InterstitialRequest private constructor(
    floors: PriceFloorParams?,
    listener: AdRequestListener<InterstitialRequest>?
) : AdRequest<InterstitialRequest>(floors, listener) {

    class Builder : AdRequest.Builder<Builder, InterstitialRequest>() {
        override fun build() = InterstitialRequest(priceFloorParams, listener)
    }
}
