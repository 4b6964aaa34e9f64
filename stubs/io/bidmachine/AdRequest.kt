// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine

import android.content.Context
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import java.util.UUID

/** A stand-in ad request: runs an auction at its price floors and reports to its listener. */
abstract class AdRequest<SelfType : AdRequest<SelfType>> internal constructor(
    internal val priceFloorParams: PriceFloorParams?,
    private val listener: AdRequestListener<SelfType>?
) {
    var auctionResult: AuctionResult? = null
        private set

    /**
     * Always false in this stub and nothing calls onRequestExpired; in the BidMachine SDK an
     * auction result expires after a while.
     */
    val isExpired: Boolean get() = false

    /** Runs the auction; the listener hears the answer. */
    fun request(context: Context) {
        @Suppress("UNCHECKED_CAST")
        val self = this as SelfType
        val error = runAuction()
        BidMachine.post {
            if (error == null) listener?.onRequestSuccess(self, auctionResult!!) else listener?.onRequestFailed(self, error)
        }
    }

    internal fun runAuction(): BMError? {
        val price = BidMachine.auctionPrice(priceFloorParams?.floors.orEmpty())
            ?: return BMError.NoContent
        auctionResult = AuctionResult(UUID.randomUUID().toString(), price)
        return null
    }

    interface AdRequestListener<T> {
        fun onRequestSuccess(request: T, auctionResult: AuctionResult)
        fun onRequestFailed(request: T, error: BMError)
        fun onRequestExpired(request: T)
    }

    abstract class Builder<B : Builder<B, R>, R : AdRequest<R>> {
        protected var priceFloorParams: PriceFloorParams? = null
        protected var listener: AdRequestListener<R>? = null

        @Suppress("UNCHECKED_CAST")
        fun setPriceFloorParams(params: PriceFloorParams): B = apply { priceFloorParams = params } as B

        @Suppress("UNCHECKED_CAST")
        fun setListener(listener: AdRequestListener<R>): B = apply { this.listener = listener } as B

        abstract fun build(): R
    }
}
