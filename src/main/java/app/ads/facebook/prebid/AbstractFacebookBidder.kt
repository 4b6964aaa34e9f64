/*
 * Requests a bid from the Facebook bidding kit for one ad format and turns the response into the
 * app's Bid. The callback-based request is wrapped in a Single that succeeds with the bid or fails
 * with the kit's error text. The mapping builds a string of adapter id, price, placement and
 * URL-encoded payload, runs it through the price floor step, and keeps the raw response in a
 * FacebookBid so win or loss can be reported later.
 */
package app.ads.facebook.prebid

import ads.manager.AdType
import app.bidding.Bid
import adapter.BidAdapter
import adapter.PriceFloorCalculator
import app.core.ads.bid.log.BidManagerLog
import biddingkit.callback.BidResponseCallback
import biddingkit.facebook.bidder.FacebookBidder
import biddingkit.model.AdFormat
import biddingkit.model.BidWithNotification
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.net.URLEncoder

internal abstract class AbstractFacebookBidder(
    adType: AdType,
    private val adFormat: AdFormat,
    override val provider: FacebookPreBidAdapter,
) : BidAdapter<BidWithNotification>(adType) {

    override val adGroupName: String get() = provider.placement

    override fun loadBidInternal(): Single<BidWithNotification> {
        return Single.create<BidWithNotification> { emitter: SingleEmitter<BidWithNotification> -> requestBid(emitter) }
    }

    override fun mapResult(result: BidWithNotification): Bid {
        val adm = URLEncoder.encode(result.payload, Charsets.UTF_8.name())
        // The kit's price is divided by 100; this value goes into the encoded string and, after
        // toFloat, becomes the Bid's price.
        val price = result.price / 100
        val encodedResultStr =
            "${provider.adapterId}:$price,placement_id:${result.placementId},adm:${adm}"
        val floorCalculatedEncodedResultStr = PriceFloorCalculator.applyPriceFloor(
            encodedResultStr,
            adType,
            provider.adapterId,
            adNetwork
        )
        BidManagerLog.logFine("${adNetwork}-${adType}. Bid conversion: ${encodedResultStr}->${floorCalculatedEncodedResultStr}")
        return FacebookBid(
            adNetwork,
            id,
            price.toFloat(),
            floorCalculatedEncodedResultStr,
            result
        )
    }

    private fun requestBid(
        emitter: SingleEmitter<BidWithNotification>,
    ) {
        // App id, placement and token are read from the adapter at request time, so the token is
        // whatever the wrapper holds then, empty if its fetch has not succeeded.
        FacebookBidder.Builder(provider.appId, provider.placement, adFormat, provider.bidderToken)
            .setTestMode(provider.isTestModeEnabled)
            .buildWithNotifier()
            .retrieveBidWithNotificationCompleted(object : BidResponseCallback {
                override fun handleBidResponse(response: BidWithNotification) {
                    emitter.onSuccess(response)
                }

                override fun handleBidResponseFailure(error: String?) {
                    emitter.onError(Exception(error))
                }
            })
    }

}
