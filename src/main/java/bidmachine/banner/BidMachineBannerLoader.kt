/*
 * Loads a BidMachine banner for a post-bid request and returns the outcome as an RxJava Single.
 * loadInternal checks that a container with a position is registered, picks a size, creates a
 * BannerView and adds it to the container. loadBanner then attaches a listener and a cancel hook,
 * and sends the request with the price floor. The listener builds the impression data, tracker and
 * BidMachineBanner on load, or a Fail result on error. An AtomicBoolean shared by the listener and
 * the cancel hook stops a delivered view from being torn down.
 */
package bidmachine.banner

import app.ads.impression.ImpressionDataImpl
import ads.banner.BannerAd as Banner
import ads.banner.BannerPosition
import ads.banner.logging.BannerImpressionTracker as BannerLoggerImpl
import bidmachine.banner.di.BidMachineBannerDi
import dalvavel.DalvaVelRequestResult as PostBidRequestResult
import e.h.b.t0.banner.BannerDalvaVelAdapterBase
import e.h.b.t0.banner.BannerDalvaVelParams
import app.ads.dalvavel.easy.DalvaVelLog as PostBidLog
import app.reactive.fromCpm
import app.reactive.toCpm
import app.extensions.isTablet
import app.extensions.removeFromParent
import com.lorrafen.ads.AdNetwork
import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener
import io.bidmachine.utils.BMError
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean

internal class BidMachineBannerLoader(
    di: BidMachineBannerDi
) : BannerDalvaVelAdapterBase<BidMachineBannerProvider>(
    provider = di.dalvaVelProvider,
    calendar = di.calendar
) {
    /**
     * Kept only to build a new BannerImpressionTracker for each loaded ad.
     */
    private val loggerDi = di.loggerDi

    override fun loadInternal(
        priceFloor: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long,
    ): Single<PostBidRequestResult<Banner>> {
        PostBidLog.d("[BidMachineBanner] process request with priceFloor $priceFloor")
        val container = bannerContainer
        val bannerPosition = container?.bannerPosition
        // Without a container or position no view is created, and the caller still gets a Single,
        // holding a Fail.
        return if (container == null || bannerPosition == null) {
            Single.just(PostBidRequestResult.Fail(adNetwork, "Not registered."))
        } else {
            val context = container.getContext()
            // Tablets request 728x90 and other devices request 320x50.
            val adSize = if (context.isTablet) {
                BannerSize.Size_728x90
            } else {
                BannerSize.Size_320x50
            }
            val bannerView = BannerView(context)
            container.addView(bannerView)
            // The view is already in the container at this point, but load only starts when the
            // Single is subscribed.
            Single.create { emitter ->
                loadBanner(
                    bannerView = bannerView,
                    adSize = adSize,
                    priceFloor = priceFloor,
                    params = params,
                    requestedTimestamp = requestedTimestamp,
                    bannerPosition = bannerPosition,
                    emitter = emitter,
                )
            }
        }
    }

    private fun loadBanner(
        bannerView: BannerView,
        adSize: BannerSize,
        priceFloor: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long,
        bannerPosition: BannerPosition,
        emitter: SingleEmitter<PostBidRequestResult<Banner>>,
    ) {
        // True while the view still belongs to this request and must be torn down on cancel. It
        // turns false once the view is handed over inside a Success.
        val dispose = AtomicBoolean(true)

        bannerView.setListener(object : SimpleBannerListener() {

            override fun onAdLoaded(ad: BannerView) {
                // Uses the auction price converted by fromCpm. If there is no auction result or
                // price, it falls back to the requested floor.
                val price = ad.auctionResult?.price?.fromCpm() ?: priceFloor

                val impressionData = ImpressionDataImpl(
                    adType = adType,
                    id = params.impressionId,
                    timestamp = requestedTimestamp,
                    loadTime = calendar.now(),
                    network = AdNetwork.BIDMACHINE_DALVAVEL,
                    adUnit = provider.sellerId,
                    revenue = price
                )
                val logger = BannerLoggerImpl(
                    data = impressionData,
                    position = bannerPosition,
                    placement = params.placement,
                    di = loggerDi,
                )
                val banner: Banner = BidMachineBanner(
                    bmBannerView = bannerView,
                    impressionData = impressionData,
                    logger = logger,
                )

                // Must come before onSuccess, because an RxJava create emitter disposes itself
                // after onSuccess and runs the cancellable. If the flag were still true, the view
                // just delivered would be destroyed.
                dispose.set(false)
                emitter.onSuccess(
                    PostBidRequestResult.Success(
                        adNetwork = provider.adNetwork,
                        price = price,
                        priority = priority,
                        ad = banner
                    )
                )
            }

            // A load failure is emitted through onSuccess as a Fail, so the Single never errors.
            // Because the flag stays true, the emitter's self-dispose then destroys and removes
            // the view.
            override fun onAdLoadFailed(ad: BannerView, error: BMError) {
                emitter.onSuccess(
                    PostBidRequestResult.Fail(
                        adNetwork,
                        error.message
                    )
                )
            }
        })

        // Runs when the subscriber disposes, and also after any emission.
        emitter.setCancellable {
            disposeBanner(dispose, bannerView)
        }

        val adRequest = BannerRequest.Builder()
            .setSize(adSize)
            .setPriceFloorParams(
                PriceFloorParams().addPriceFloor(priceFloor.toCpm())
            )
            .build()

        // Called last, so the listener and the cancel hook are both in place before any callback
        // can fire.
        bannerView.load(adRequest)
    }

    private fun disposeBanner(
        dispose: AtomicBoolean,
        bannerView: BannerView,
    ) {
        // Does nothing after a successful load, because the BidMachineBanner now owns the view and
        // tears it down in its own destroy.
        if (dispose.get()) {
            bannerView.setListener(null)
            bannerView.destroy()
            bannerView.removeFromParent()
        }
    }

}
