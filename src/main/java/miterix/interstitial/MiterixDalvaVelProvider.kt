/*
 * Turns a post-bid interstitial request into a Miterix ad load. The bid price picks a spot through
 * MiterixProvider, and an Inneractive ad spot with a fullscreen controller is built for it. A
 * Single then resolves when the SDK's request listener answers. Success wraps the spot in a
 * MiterixInterstitial whose impression data is priced at the spot's floor, while SDK errors and
 * missing spots become Fail values. A shared flag decides whether the spot is destroyed when the
 * Single ends.
 */
package miterix.interstitial

import ads.interstitial.flow.Ad2
import app.interstitial.events.InterstitialAdEvents
import app.interstitial.events.InterstitialAdEventsImpl
import app.interstitial.events.di.InterstitialDependencies
import app.ads.impression.ImpressionData
import app.ads.impression.ImpressionDataImpl
import app.dalvavel.miterix.DelegatingDalvaVelProvider
import dalvavel.DalvaVelRequestResult as DalvaVelResult
import e.h.b.t0.interstitial.InterstitialDalvaVelAdapterBase
import e.h.b.t0.interstitial.InterstitialDalvaVelParams
import app.ads.dalvavel.easy.DalvaVelLog as PostBidLog
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads one Miterix interstitial per request at the spot matched to the bid price.
 */
internal class MiterixDalvaVelProvider(di: DelegatingDalvaVelProvider) :
    InterstitialDalvaVelAdapterBase<MiterixProvider>(
        provider = di.miterixDalvaVelProvider,
        calendar = di.clock
    ) {

    private val logger: InterstitialDependencies = di.getLoggerDi()


    /**
     * Always emits a DalvaVelResult; missing spots and SDK failures become Fail, not errors.
     */
    override fun loadInternal(
        price: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<Ad2>> {
        // A null lookup ends the request at once with a Fail, so the SDK is never touched.
        val adUnit = provider.findSpotForPrice(price)
            ?: return Single.just(
                DalvaVelResult.Fail(
                    adNetwork = adNetwork,
                    error = "Unable to serve ad due to missing adUnit."
                )
            )

        // The first element is the floor, used both as the reported price and as the impression
        // revenue; the second is the SDK spot id.
        val priceFloor = adUnit.first.toDouble()
        val spotId = adUnit.second

        PostBidLog.d("[MiterixInterstitial] process request with priceFloor $priceFloor & spotId: $spotId")

        val adRequest = InneractiveAdRequest(spotId)
        val unitController = InneractiveFullscreenUnitController()
        // These SDK objects are built when loadInternal is called, not on subscription, so each
        // call creates one spot.
        val adSpot: InneractiveAdSpot = InneractiveAdSpotManager.get().createSpot()
        adSpot.addUnitController(unitController)

        // dispose starts true, so any end of the Single other than success destroys the spot; only
        // the success path clears it.
        return Single.create<DalvaVelResult<Ad2>> { emitter ->
            val dispose = AtomicBoolean(true)

            // Set request listener
            val spotListener = object : InneractiveAdSpot.RequestListener {
                // On success the ad spot's ownership passes to MiterixInterstitial, which
                // destroys it later.
                override fun onMiterixSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
                    val impressionData: ImpressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        revenue = priceFloor,
                        timestamp = requestedTimestamp,
                        loadTime = calendar.now(),
                        network = provider.adNetwork,
                        adUnit = spotId,
                    )
                    val adEvents: InterstitialAdEvents = InterstitialAdEventsImpl(impressionData, logger)
                    val result = DalvaVelResult.Success(
                        adNetwork = provider.adNetwork,
                        price = priceFloor,
                        priority = priority,
                        ad = MiterixInterstitial(
                            adSpot = adSpot,
                            impressionData = impressionData,
                            logger = adEvents
                        )
                    )

                    // Cleared before onSuccess because the emitter disposes itself after
                    // delivering, which runs the cancellable; with the flag still true, that would
                    // destroy the spot the new MiterixInterstitial now holds.
                    dispose.set(false)
                    emitter.onSuccess(result)
                }


                override fun onMiterixFailedAdRequest(
                    adSpot: InneractiveAdSpot,
                    errorCode: InneractiveErrorCode
                ) {
                    val result = DalvaVelResult.Fail(
                        adNetwork = adNetwork,
                        error = errorCode.toString()
                    )
                    // The flag stays true here, so the spot is destroyed when the emitter disposes
                    // after this Fail is delivered.
                    emitter.onSuccess(result)
                }
            }

            // Registered before the request starts, so disposing the subscriber mid-request also
            // destroys the spot.
            emitter.setCancellable {
                if (dispose.get()) {
                    adSpot.destroy()
                }
            }

            adSpot.setRequestListener(spotListener)
            adSpot.requestAd(adRequest)
        }
    }
}
