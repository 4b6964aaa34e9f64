/*
 * Loads an AdMob banner for a post-bid price request and reports the outcome as a Single of
 * DalvaVelResult. loadInternal picks an ad unit for the price and creates an AdView sized for
 * tablet or phone. It attaches that view to the registered banner container, then defers the load
 * to loadBanner inside Single.create. loadBanner's listener turns a loaded ad into impression
 * data, a tracker and an AdMobBanner, and turns a failure into a Fail. Both outcomes are emitted
 * through onSuccess. A shared AtomicBoolean decides whether the view is destroyed when the emitter
 * is disposed.
 */
package ads.admob.banner

import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import app.admob.dalvavel.provider.AdMobDalvaVelDelegate
import ads.banner.BannerAd
import ads.banner.BannerPosition
import ads.banner.logging.BannerImpressionTracker
import ads.banner.dependencies.BannerDependencies
import app.ads.impression.ImpressionDataImpl
import app.extensions.isTablet
import app.extensions.removeFromParent
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean
import dalvavel.DalvaVelRequestResult as DalvaVelResult
import e.h.b.t0.banner.BannerDalvaVelAdapterBase
import e.h.b.t0.banner.BannerDalvaVelParams
import app.ads.dalvavel.easy.DalvaVelLog

internal class AdMobBannerDalvaVelProvider(
    di: AdMobDalvaVelDelegate
) : BannerDalvaVelAdapterBase<AdMobBannerProvider>(di.adMobDalvaVelProvider, di.calendar) {

    private val bannerDependencies: BannerDependencies = di.loggerDi

    override fun loadInternal(
        price: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<BannerAd>> {
        // findAdUnit returns the first entry, in map order, whose key (the price floor) is at
        // least price, as a floor/ad-unit pair. Null means no unit covers this price; for example,
        // price 3.0 against floors 1.0 and 2.0 yields null.
        val findAdUnit = provider.findAdUnit(price)
        if (findAdUnit == null) {
            return Single.just(
                DalvaVelResult.Fail(adNetwork, "Unable to serve ad due to missing adUnit.")
            )
        }

        val priceFloor = findAdUnit.first
        val adUnitId = findAdUnit.second
        DalvaVelLog.d("[AdMobBanner] process request with priceFloor $priceFloor & adUnit: $adUnitId")

        val container = bannerContainer
        val position = container?.bannerPosition
        val adMobBannerView: AdView?
        if (container != null && position != null) {
            adMobBannerView = AdView(container.getContext()).apply {
                adSize = run {
                    val isTablet = context.isTablet
                    if (isTablet) {
                        AdSize.LEADERBOARD
                    } else {
                        AdSize.BANNER
                    }
                }

                // The view joins the container before loading starts, so a failed or cancelled
                // load has to remove it again.
                container.addView(this)
                this.adUnitId = adUnitId
            }
        } else {
            return Single.just(DalvaVelResult.Fail(adNetwork, "Not registered."))
        }

        // The load starts only on subscription, and each subscription runs loadBanner on this same
        // view.
        return Single.create { emitter ->
            loadBanner(
                adMobBannerView = adMobBannerView,
                dalvaVelProvider = this,
                params = params,
                priceFloor = priceFloor,
                requestedTimestamp = requestedTimestamp,
                adUnitId = adUnitId,
                bannerPosition = position,
                emitter = emitter
            )
        }
    }

    private fun loadBanner(
        adMobBannerView: AdView,
        dalvaVelProvider: AdMobBannerDalvaVelProvider,
        params: BannerDalvaVelParams,
        priceFloor: Double,
        requestedTimestamp: Long,
        adUnitId: String,
        bannerPosition: BannerPosition,
        emitter: SingleEmitter<DalvaVelResult<BannerAd>>
    ) {
        // True while the view still belongs to this request; onAdLoaded clears it once the view is
        // handed to an AdMobBanner.
        val dispose = AtomicBoolean(true)

        adMobBannerView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                val successResult = dalvaVelProvider.run {
                    // Revenue is recorded as the ad unit's price floor, and creativeId is null
                    // when the AdView has no response info.
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        timestamp = requestedTimestamp,
                        loadTime = calendar.now(),
                        network = AdNetwork.ADMOB_DALVAVEL,
                        adUnit = adUnitId,
                        creativeId = adMobBannerView.responseInfo?.responseId,
                        revenue = priceFloor
                    )

                    val logger = BannerImpressionTracker(
                        data = impressionData,
                        position = bannerPosition,
                        placement = params.placement,
                        di = bannerDependencies
                    )

                    dispose.set(false)

                    DalvaVelResult.Success(
                        adNetwork = provider.adNetwork,
                        price = priceFloor,
                        priority = priority,
                        ad = AdMobBanner(
                            adMobBannerView = adMobBannerView,
                            impressionData = impressionData,
                            logger = logger
                        )
                    )
                }
                emitter.onSuccess(successResult)
            }

            // Failure is emitted as a Fail value rather than through onError, so subscribers
            // always receive a result object.
            override fun onAdFailedToLoad(error: LoadAdError) {
                emitter.onSuccess(
                    DalvaVelResult.Fail(adNetwork = dalvaVelProvider.adNetwork, error = error.toString())
                )
            }
        }

        // RxJava runs this cancellable after onSuccess as well as on disposal. A failed load
        // therefore also destroys and detaches the view, while a successful one, having cleared
        // the flag, keeps it.
        emitter.setCancellable {
            dispose.destroyIfDisposed(adMobBannerView)
        }
        // Loading starts only after the listener and cancellable are in place, so any callback
        // finds both set.
        adMobBannerView.loadAd(
            GooglePlayServicesAdapterConfiguration
                .forwardNpaIfSet(AdRequest.Builder())
                .build()
        )
    }

}

/**
 * Acts only while the flag is still true, meaning the view was never handed to an AdMobBanner.
 */
private fun AtomicBoolean.destroyIfDisposed(adMobBannerView: AdView) {
    if (get()) {
        adMobBannerView.destroy()
        adMobBannerView.removeFromParent()
    }
}
