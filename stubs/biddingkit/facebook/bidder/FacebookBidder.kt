// Stand-in for Facebook BiddingKit (the README names it), in the package the project imports: only the members it calls.
package biddingkit.facebook.bidder

import android.os.Handler
import android.os.Looper
import biddingkit.callback.BidResponseCallback
import biddingkit.model.AdFormat
import biddingkit.model.BidWithNotification
import biddingkit.setup.Facebook

/** A bid request for one placement; the stand-in demand bids [Facebook.demandCpm] (in cents on the bid). */
class FacebookBidder private constructor(
    private val appId: String,
    private val placementId: String,
    private val adFormat: AdFormat,
    private val bidderToken: String,
    private val testMode: Boolean
) {

    /**
     * BiddingKit's bidder asks Facebook's bidding server for a bid. This one never uses the
     * network. It answers from Facebook.demandCpm and always posts its callback to the main
     * looper.
     */
    fun retrieveBidWithNotificationCompleted(callback: BidResponseCallback) {
        val cpm = Facebook.demandCpm
        val answer: () -> Unit = when {
            !Facebook.isInitialized -> { { callback.handleBidResponseFailure("BiddingKit not initialized") } }
            bidderToken.isEmpty() -> { { callback.handleBidResponseFailure("Empty bidder token") } }
            cpm == null || cpm <= 0 -> { { callback.handleBidResponseFailure("No fill") } }
            else -> {
                val cents = cpm * 100
                val bid = BidWithNotification(placementId, cents, "{\"app\":\"$appId\",\"format\":\"$adFormat\",\"price\":$cents,\"test\":$testMode}");
                { callback.handleBidResponse(bid) }
            }
        }
        Handler(Looper.getMainLooper()).post(answer)
    }

    class Builder(
        private val appId: String,
        private val placementId: String,
        private val adFormat: AdFormat,
        private val bidderToken: String
    ) {
        private var testMode = false

        fun setTestMode(testMode: Boolean): Builder = apply { this.testMode = testMode }

        fun buildWithNotifier() = FacebookBidder(appId, placementId, adFormat, bidderToken, testMode)
    }
}
