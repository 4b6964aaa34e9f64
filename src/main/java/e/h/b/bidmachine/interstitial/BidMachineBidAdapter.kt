/*
 * Turns a BidMachine interstitial request into an app Bid. loadBidInternal wraps the SDK's
 * callback-based request in an RxJava Single that succeeds with the loaded request and fails on
 * request error or expiry. mapResult then turns that request into keywords with a price floor
 * applied and a float price, logs the conversion and builds the Bid. The provider supplies both
 * the Android context for the request and the id prefix for the floor.
 */
package e.h.b.bidmachine.interstitial

import com.mopub.mobileads.BidMachineUtils

import adapter.BidAdapter
import adapter.PriceFloorCalculator
import ads.manager.AdType
import app.bidding.Bid
import app.core.ads.bid.log.BidManagerLog

import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class BidMachineBidAdapter(override val provider: BidMachineBidProvider) :
    BidAdapter<InterstitialRequest>(AdType.INTERSTITIAL) {

    override fun loadBidInternal(): Single<InterstitialRequest> {
        // The request is sent inside the create block, so nothing goes out until subscription, and
        // each new subscriber sends its own request.
        return Single.create { emitter ->
            InterstitialRequest.Builder().setListener(object :
                AdRequest.AdRequestListener<InterstitialRequest> {
                override fun onRequestSuccess(
                    interstitialRequest: InterstitialRequest,
                    auctionResult: AuctionResult
                ) {
                    emitter.onSuccess(interstitialRequest)
                }

                override fun onRequestFailed(interstitialRequest: InterstitialRequest, bmError: BMError) {
                    emitter.onError(Exception(bmError.message))
                }

                override fun onRequestExpired(interstitialRequest: InterstitialRequest) {
                    // Expiry can come after the Single has already finished, so tryOnError drops
                    // the error instead of passing it to the global undeliverable-error handler.
                    emitter.tryOnError(Exception("onRequestExpired"))
                }
            }).build().request(provider.context)

        }
    }

    override fun mapResult(result: InterstitialRequest): Bid {
        // orEmpty turns a null fetch result into an empty map before the keywords are built.
        val keywords = BidMachineUtils.toKeywords(BidMachineFetcher.fetch(result).orEmpty())
        // A missing auction result or price gives 0f, so such a bid is priced at zero.
        val price = result.auctionResult?.price?.toFloat() ?: 0f
        val convertedKeywords = PriceFloorCalculator.applyPriceFloor(keywords, adType, provider.idPrefix, adNetwork)
        BidManagerLog.i("$adNetwork-$adType. Bid conversion: $keywords->$convertedKeywords")

        return Bid(
            adNetwork,
            id,
            price,
            convertedKeywords
        )
    }
}
