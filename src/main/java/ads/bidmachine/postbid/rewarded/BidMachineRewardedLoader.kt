/*
 * Runs one BidMachine rewarded auction for the post-bid flow and turns its outcome into a request
 * result. loadInternal creates an SDK ad for the caller's activity, requests it with the given
 * price floor, and reports through a Single. A load yields Success, carrying a BidMachineRewarded
 * wrapper with its impression data and logger. A load failure yields Fail, and neither SDK
 * callback signals an error on the Single. The provider, calendar, session tracker and logger
 * inputs all come from the DalvaVelProviderDi passed in.
 */
package ads.bidmachine.postbid.rewarded

import com.lorrafen.ads.AdNetwork
import ads.crosspromo.AdShowController
import app.rewarded.events.RewardedLoggerImpl
import app.rewarded.events.di.RewardedLoggerDi
import app.ads.impression.ImpressionDataImpl
import ads.bidmachine.postbid.rewarded.di.DalvaVelProviderDi
import dalvavel.DalvaVelRequestResult as PostBidRequestResult
import app.ads.rewarded.dalvavel.RewardedDalvaVelParams as LoadParams
import app.ads.rewarded.dalvavel.DalvaVelLoader as PostBidLoader
import app.ads.dalvavel.easy.DalvaVelLog as PostBidLog
import app.reactive.fromCpm
import app.reactive.toCpm
import com.lorrafen.lifecycle.session2.SessionManager as SessionTracker
import io.bidmachine.PriceFloorParams
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError
import io.reactivex.Single

internal class BidMachineRewardedLoader(
    di: DalvaVelProviderDi
) : PostBidLoader<BidMachineDalvaVelProvider>(
    provider = di.dalvaVelProvider,
    calendar = di.calendar
) {

    /**
     * Kept from the di so every BidMachineRewarded built by this loader shares the same tracker.
     */
    private val sessionTracker: SessionTracker = di.sessionTracker
    private val loggerDi: RewardedLoggerDi = di.loggerDi

    override fun loadInternal(
        priceFloor: Double,
        params: LoadParams,
        requestedTimestamp: Long
    ): Single<PostBidRequestResult<AdShowController>> {
        PostBidLog.logConfig("[BidMachineRewarded] process request with priceFloor $priceFloor")

        // Nothing runs until subscription, and each subscription creates a new SDK ad and sends a
        // new request.
        return Single.create { emitter ->
            val rewarded = RewardedAd(params.activity)

            val listener = object : SimpleRewardedListener() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // The auction price is converted with fromCpm; if the auction result or its
                    // price is absent, the requested floor is used instead, so revenue and bid
                    // price always have a value.
                    val finalPriceFloor = ad.auctionResult?.price?.fromCpm() ?: priceFloor

                    // requestedTimestamp marks when the request was made and loadTime marks when
                    // the ad arrived, so the two can be compared for load duration.
                    val impressionData = ImpressionDataImpl(
                        id = params.impressionId,
                        adType = adType,
                        network = AdNetwork.BIDMACHINE_DALVAVEL,
                        adUnit = provider.sellerId,
                        revenue = finalPriceFloor,
                        timestamp = requestedTimestamp,
                        loadTime = calendar.now()
                    )

                    val impressionLogger = RewardedLoggerImpl(
                        impressionData,
                        di = loggerDi
                    )

                    // The loaded rewarded instance is handed to the wrapper, which calls
                    // setListener with its own listener when it is constructed.
                    val result = PostBidRequestResult.Success(
                        adNetwork = provider.adNetwork,
                        priority = this@BidMachineRewardedLoader.priority,
                        price = finalPriceFloor,
                        ad = BidMachineRewarded(
                            impressionData = impressionData,
                            logger = impressionLogger,
                            rewarded = rewarded,
                            sessionTracker = sessionTracker
                        )
                    )

                    emitter.onSuccess(result)
                }

                override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
                    val result = PostBidRequestResult.Fail(
                        adNetwork = adNetwork,
                        error = error.message
                    )
                    // Failures go through onSuccess as a Fail value with the SDK error message, so
                    // callers handle them as results rather than as stream errors.
                    emitter.onSuccess(result)
                }
            }

            // Request ad
            rewarded.load(
                RewardedRequest.Builder()
                    .setPriceFloorParams(PriceFloorParams().addPriceFloor(priceFloor.toCpm()))
                    .build()
            )
            rewarded.setListener(listener)
        }
    }
}
