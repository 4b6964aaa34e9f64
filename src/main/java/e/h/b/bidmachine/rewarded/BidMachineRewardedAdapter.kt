/*
 * Turns a BidMachine rewarded request into an app Bid. loadBidInternal adapts the SDK listener
 * into an RxJava Single that succeeds with the request, or fails when the SDK reports an error or
 * an expiry. mapResult reads the fetched targeting values as keywords, applies the price floor
 * using the provider's id prefix, takes the auction price as a float, logs the before and after
 * keywords, and returns the Bid.
 */
package e.h.b.bidmachine.rewarded

import com.mopub.mobileads.BidMachineUtils

import adapter.BidAdapter
import adapter.PriceFloorCalculator
import ads.manager.AdType
import app.bidding.Bid
import app.core.ads.bid.log.BidManagerLog

import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.models.AuctionResult
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class BidMachineRewardedAdapter(override val provider: BidMachineRewardedProvider) :
    BidAdapter<RewardedRequest>(AdType.REWARDED) {

    override fun loadBidInternal(): Single<RewardedRequest> {
        // Because the request starts inside create, it is deferred until subscription and repeated
        // for every subscriber.
        return Single.create { emitter ->
            RewardedRequest.Builder().setListener(object :
                AdRequest.AdRequestListener<RewardedRequest> {
                override fun onRequestSuccess(
                    rewardedRequest: RewardedRequest,
                    auctionResult: AuctionResult
                ) {
                    emitter.onSuccess(rewardedRequest)
                }

                override fun onRequestFailed(rewardedRequest: RewardedRequest, bmError: BMError) {
                    emitter.onError(Exception(bmError.message))
                }

                override fun onRequestExpired(rewardedRequest: RewardedRequest) {
                    // tryOnError ignores an expiry that arrives after the Single has already
                    // terminated or been disposed.
                    emitter.tryOnError(Exception("onRequestExpired"))
                }
            }).build().request(provider.context)
        }
    }

    override fun mapResult(result: RewardedRequest): Bid {
        // A null fetch result becomes an empty map, so the keyword conversion always gets a map.
        val keywords = BidMachineUtils.toKeywords(BidMachineFetcher.fetch(result).orEmpty())
        // With no auction result or price, the bid's price falls back to 0f.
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
