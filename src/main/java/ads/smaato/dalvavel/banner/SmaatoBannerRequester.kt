/*
 * Loads a Smaato banner for a dalvavel auction. It maps the requested price floor to a configured
 * floor and ad space id, adds a new BannerView to the registered container, and returns a Single
 * that starts the load on subscription and turns a loaded view into a SmaatoBanner with impression
 * data and tracking.
 */
package ads.smaato.dalvavel.banner

import ads.banner.BannerAd
import ads.banner.logging.BannerImpressionTracker
import app.ads.impression.ImpressionDataImpl
import ads.smaato.dalvavel.di.DalvaVelProviderDi
import dalvavel.DalvaVelRequestResult as DalvaVelResult
import e.h.b.t0.banner.BannerDalvaVelAdapterBase
import e.h.b.t0.banner.BannerDalvaVelParams
import app.ads.dalvavel.easy.DalvaVelLog
import app.extensions.isTablet
import app.extensions.removeFromParent
import com.lorrafen.ads.AdNetwork
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class SmaatoBannerRequester(
    di: DalvaVelProviderDi
) : BannerDalvaVelAdapterBase<SmaatoDalvaVelBannerProvider>(di.dalvaVelProvider, di.calendar) {

    private val loggerDi = di.loggerDi

    override fun loadInternal(
        priceFloor: Double,
        params: BannerDalvaVelParams,
        requestTime: Long
    ): Single<DalvaVelResult<BannerAd>> {
        // Example: with floors 0.5 and 1.2, a request of 0.8 picks 1.2, while a request above 1.2
        // matches none and fails before any view is made.
        val priceFloorPair = provider.findPriceFloorEntry(priceFloor)
            ?: return Single.just(DalvaVelResult.Fail(adNetwork, "Unable to serve ad due to missing adUnit."))

        // The matched floor, not the requested one, goes into the log, the impression data and the
        // result.
        val (actualPriceFloor, adSpaceId) = priceFloorPair
        DalvaVelLog.logConfig("[SmaatoBanner] process request with priceFloor $actualPriceFloor & adSpaceId: $adSpaceId")

        // The view joins the container now, before anyone subscribes, and without a registered
        // container nothing is created and a Fail is returned.
        val bannerView = bannerContainer
            ?.let {
                it.bannerPosition to BannerView(it.getContext()).apply {
                    it.addView(this)
                }
            }
            ?: return Single.just(DalvaVelResult.Fail(adNetwork, "Not registered."))
        val (bannerPosition, smaatoView) = bannerView

        // Every outcome, failure included, is emitted through onSuccess, so downstream always
        // receives a DalvaVelResult rather than an error.
        return Single
            .create<DalvaVelResult<BannerAd>> { emitter ->
                // Stays true until a loaded banner is handed over; cancelling then no longer tears the view down
                val dispose = AtomicBoolean(true)

                smaatoView.setEventListener(object : BannerView.EventListener {

                    override fun onAdLoaded(view: BannerView) {
                        val impressionData = ImpressionDataImpl(
                            adType,
                            params.impressionId,
                            actualPriceFloor,
                            timestamp = requestTime,
                            loadTime = calendar.now(),
                            network = AdNetwork.SMAATO_DALVAVEL,
                            adUnit = adSpaceId,
                            creativeId = smaatoView.creativeId
                        )
                        val logger = BannerImpressionTracker(impressionData, bannerPosition, params.placement, loggerDi)
                        val banner = SmaatoBanner(smaatoView, impressionData, logger)

                        // RxJava disposes the emitter's cancellable after onSuccess, so the flag
                        // must drop first or the view just handed to SmaatoBanner would be
                        // destroyed.
                        dispose.set(false)
                        emitter.onSuccess(DalvaVelResult.Success(adNetwork, actualPriceFloor, priority, banner))
                    }

                    // The flag is still true, so after this result the cancellable destroys the
                    // view and removes it from the container.
                    override fun onAdFailedToLoad(view: BannerView, error: BannerError) {
                        emitter.onSuccess(DalvaVelResult.Fail(adNetwork, error.toString()))
                    }

                    override fun onAdImpression(view: BannerView) = Unit

                    override fun onAdClicked(view: BannerView) = Unit

                    override fun onAdTTLExpired(view: BannerView) = Unit
                })

                // Also runs if the subscriber disposes before any result, so an abandoned load
                // releases its view.
                emitter.setCancellable {
                    if (dispose.get()) {
                        with(smaatoView) {
                            setEventListener(null)
                            destroy()
                            removeFromParent()
                        }
                    }
                }

                // The tablet check picks 728x90 over 320x50, and loadAd then starts the request
                // for the matched ad space id.
                val adDimension = if (smaatoView.context.isTablet) {
                    BannerAdSize.LEADERBOARD_728x90
                } else {
                    BannerAdSize.XX_LARGE_320x50
                }
                smaatoView.loadAd(adSpaceId, adDimension)
            }
    }
}
