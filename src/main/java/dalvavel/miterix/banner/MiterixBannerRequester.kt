/*
 * Loads a banner for a price floor through the ad SDK's callback-based request API. loadInternal
 * maps the floor to a configured spot, requires a registered container with a position, builds an
 * ad spot holding a view unit controller, and wraps the request in a Single. SDK errors are
 * emitted as onSuccess with a Fail result, not as onError. On success the spot passes to
 * MiterixBanner, which destroys it later.
 */
package dalvavel.miterix.banner

import android.widget.FrameLayout
import com.lorrafen.ads.AdNetwork
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import ads.banner.BannerAd
import ads.banner.dependencies.BannerDependencies
import ads.banner.logging.BannerImpressionTracker
import app.ads.impression.ImpressionDataImpl
import e.h.b.t0.banner.BannerDalvaVelAdapterBase
import e.h.b.t0.banner.BannerDalvaVelParams
import miterix.provider.di.MiterixProviderDi
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean
import dalvavel.DalvaVelRequestResult as DalvaVelResult
import app.ads.dalvavel.easy.DalvaVelLog as PostBidLog

internal class MiterixBannerRequester(
    di: MiterixProviderDi
) : BannerDalvaVelAdapterBase<MiterixBannerProvider>(di.miterixDalvaVelProvider, di.calendar) {

    private val loggerDi: BannerDependencies = di.loggerDi

    override fun loadInternal(
        priceFloor: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<BannerAd>> {
        // When no spot is priced at or above the floor, no request is made.
        val spot = provider.findSpotForPrice(priceFloor)
        if (spot == null) {
            return Single.just(DalvaVelResult.Fail(adNetwork, "Unable to serve ad due to missing adUnit."))
        }

        // This priceFloor shadows the parameter, so price and revenue report the spot's price. A
        // floor of 2.0 with spots at 1.0 and 2.5 reports 2.5.
        val (priceFloor, idAd) = spot
        PostBidLog.d("[MiterixBanner] process request with priceFloor $priceFloor & spotId: $idAd")
        val container = bannerContainer
        val bannerPosition = container?.bannerPosition
        // Both values are needed later: the container hosts the new view and the position feeds
        // the impression tracker.
        if (container == null || bannerPosition == null) {
            // Requesting an ad without calling register method
            return Single.just(DalvaVelResult.Fail(adNetwork, "Not registered."))
        }

        val adRequest = InneractiveAdRequest(idAd)
        val adViewController = InneractiveAdViewUnitController()

        // The spot is created when loadInternal runs, but the request is sent only when the Single
        // is subscribed.
        val adSpot = InneractiveAdSpotManager.get()
            .createSpot()
            .also { adSpot ->
                adSpot.addUnitController(adViewController)
            }

        return Single.create<DalvaVelResult<BannerAd>>{ emitter ->
            val disposeOnFailure = AtomicBoolean(true)

            val spotListener = object : InneractiveAdSpot.RequestListener {
                override fun onMiterixFailedAdRequest(
                    adSpot: InneractiveAdSpot,
                    errorCode: InneractiveErrorCode
                ) {
                    PostBidLog.i("[MiterixBanner] Loading failed with error: $errorCode")
                    emitter.onSuccess(
                        DalvaVelResult.Fail(
                            adNetwork = adNetwork,
                            error = errorCode.toString()
                        )
                    )
                }

                override fun onMiterixSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                    // The new view joins the container right away, before the banner's show is
                    // called.
                    val adView = FrameLayout(container.getContext()).also { adView ->
                        container.addView(adView)
                    }
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        timestamp = requestedTimestamp,
                        loadTime = calendar.now(),
                        network = AdNetwork.MITERIX_DALVAVEL,
                        adUnit = idAd,
                        revenue = priceFloor
                    )
                    val logger =
                        BannerImpressionTracker(impressionData, bannerPosition, params.placement, loggerDi)
                    // RxJava's Single.create emitter disposes itself after onSuccess and runs the
                    // cancellable. Clearing the flag first keeps the handed-over spot alive, while
                    // after a failure the same path destroys it.
                    disposeOnFailure.set(false)
                    emitter.onSuccess(
                        DalvaVelResult.Success(
                            adNetwork = provider.adNetwork,
                            price = priceFloor,
                            priority = priority,
                            ad = MiterixBanner(adView, adSpot, impressionData, logger)
                        )
                    )
                }
            }

            // Also runs if the subscriber disposes before any callback, destroying the unused
            // spot.
            emitter.setCancellable {
                if (disposeOnFailure.get()) {
                    adSpot.destroy()
                }
            }
            // The listener is attached before requestAd so the request's callbacks have somewhere
            // to go.
            adSpot.setRequestListener(spotListener)

            adSpot.requestAd(adRequest)
        }
    }
}
