/*
 * Fetches a BidMachine banner bid for pre-bid and converts it into an app Bid. loadBidInternal
 * builds a banner request whose listener completes a Single with the request on success and fails
 * it on error or expiry; the request is sent with the provider's context. mapResult then pulls the
 * network parameters for that request from BidMachineFetcher and turns them into keywords. It
 * applies the price floor adjustment and packs the keywords, with the auction price, into a Bid.
 */
package ads.bidmachine.prebid.banner

import com.mopub.mobileads.BidMachineUtils
import ads.manager.AdType
import app.bidding.Bid
import adapter.BidAdapter
import adapter.PriceFloorCalculator
import app.core.ads.bid.log.BidManagerLog
import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class BidMachineBannerLoader(
    override val provider: BidMachineBannerProvider
) : BidAdapter<BannerRequest>(
    adType = AdType.BANNER
) {

    override fun loadBidInternal(): Single<BannerRequest> {
        // The size is chosen when loadBidInternal is called, not at subscription, so test mode is
        // read once per call.
        val size = if (provider.isTestMode) BannerSize.Size_728x90 else BannerSize.Size_320x50
        return Single.create { emitter ->
            val request = BannerRequest.Builder()
                .setSize(size)
                .setListener(object : AdRequest.AdRequestListener<BannerRequest> {
                    override fun onRequestSuccess(bannerRequest: BannerRequest, auctionResult: AuctionResult) {
                        emitter.onSuccess(bannerRequest)
                    }

                    override fun onRequestFailed(bannerRequest: BannerRequest, bmError: BMError) {
                        emitter.onError(Exception(bmError.message))
                    }

                    override fun onRequestExpired(bannerRequest: BannerRequest) {
                        // Unlike onError, tryOnError does not route to the global error handler
                        // when the Single has already finished, which matters because expiry can
                        // arrive after a successful request.
                        emitter.tryOnError(Exception("onRequestExpired"))
                    }
                })
                .build()
            request.request(provider.context)
        }
    }

    override fun mapResult(result: BannerRequest): Bid {
        // orEmpty turns a null fetch result into an empty map, so keywords are built from no
        // parameters instead of failing.
        val networkMap = BidMachineFetcher.fetch(result).orEmpty()
        val keywords = BidMachineUtils.toKeywords(networkMap)
        // A missing auction result or price gives 0f, so the Bid always carries a price.
        val price = result.auctionResult?.price?.toFloat() ?: 0f
        val keywordsWithPriceFloor = PriceFloorCalculator
            .applyPriceFloor(keywords, adType, provider.idPrefix, adNetwork)
        BidManagerLog.logFine("$adNetwork-$adType. Bid conversion: $keywords->$keywordsWithPriceFloor")
        return Bid(
            network = adNetwork,
            adapterId = id,
            price = price,
            payload = keywordsWithPriceFloor
        )
    }
}
