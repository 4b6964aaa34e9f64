// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine.banner

import io.bidmachine.AdRequest
import io.bidmachine.PriceFloorParams

class BannerRequest private constructor(
    val size: BannerSize,
    floors: PriceFloorParams?,
    listener: AdRequestListener<BannerRequest>?
) : AdRequest<BannerRequest>(floors, listener) {

    class Builder : AdRequest.Builder<Builder, BannerRequest>() {
        private var size = BannerSize.Size_320x50
        fun setSize(size: BannerSize): Builder = apply { this.size = size }
        override fun build() = BannerRequest(size, priceFloorParams, listener)
    }
}

enum class BannerSize(val width: Int, val height: Int) { Size_320x50(320, 50), Size_300x250(300, 250), Size_728x90(728, 90) }
