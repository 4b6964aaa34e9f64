/*
 * Loads Unity post-bid interstitials. It picks a placement for the requested price floor, asks
 * Unity to load it, and wraps the outcome in a Single of DalvaVelRequestResult. A successful load
 * yields a UnityInterstitial that carries impression data priced at the placement's key. A missing
 * placement or a failed load yields a Fail value rather than an error signal.
 */
package e.h.b.s0.m.unity.interstitial

import app.ads.impression.ImpressionDataImpl
import ads.interstitial.flow.Ad2 as Interstitial
import app.interstitial.events.InterstitialAdEventsImpl as InterstitialLoggerImpl
import unity.postbid.di.UnityDalvaVelDi
import dalvavel.DalvaVelRequestResult
import e.h.b.t0.interstitial.InterstitialDalvaVelAdapterBase as InterstitialDalvaVelAdapter
import io.reactivex.Single
import e.h.b.t0.interstitial.InterstitialDalvaVelParams
import app.ads.dalvavel.easy.DalvaVelLog
import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

/**
 * Post Bid Unity interstitial provider implementation.
 */
internal class UnityInterstitialProvider(di: UnityDalvaVelDi) : InterstitialDalvaVelAdapter<UnityInterstitialConfigAdapter>(di.unityDalvaVelProvider, di.clock) {

    private val loggerDi = di.getLoggerDi()

    override fun loadInternal(priceFloor: Double, params: InterstitialDalvaVelParams, requestedTimestamp: Long): Single<DalvaVelRequestResult<Interstitial>> {
        // When no placement key is at or above the floor, Unity is never asked and a Fail result
        // is returned at once.
        val (floor, placement) = provider.findPlacement(priceFloor)
            ?: return Single.just(DalvaVelRequestResult.Fail(adNetwork, "Unable to serve ad due to missing adUnit."))

        DalvaVelLog.logFine("[UnityInterstitial] process request with priceFloor $floor & placement: $placement")

        // Single.create runs its body per subscription, so each subscriber triggers its own
        // UnityAds.load.
        return Single.create<DalvaVelRequestResult<Interstitial>> { emitter ->
            UnityAds.load(placement, object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String?) {
                    // Revenue is the chosen placement key, not the caller's floor. For example, a
                    // floor of 1.5 with keys 1.0, 2.0 and 5.0 records 2.0.
                    val impressionData = ImpressionDataImpl(
                            adType = adType,
                            id = params.impressionId,
                            revenue = floor,
                            timestamp = requestedTimestamp,
                            loadTime = calendar.now(),
                            network = AdNetwork.UNITY_DALVAVEL,
                            adUnit = placement
                    )
                    val logger = InterstitialLoggerImpl(impressionData, loggerDi)
                    // The interstitial keeps the id Unity reports, or an empty string if Unity
                    // passes null.
                    val dalvaVelResult = DalvaVelRequestResult.Success(
                            provider.adNetwork,
                            floor,
                            priority,
                            UnityInterstitial(impressionData, logger, placementId.orEmpty())
                    )

                    emitter.onSuccess(dalvaVelResult)
                }

                override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                    // Load failures are also emitted through onSuccess, so the auction receives a
                    // Fail value instead of an error. The reason is Unity's error name, or an
                    // empty string when no error is given.
                    emitter.onSuccess(DalvaVelRequestResult.Fail(adNetwork, error?.name.orEmpty()))
                }
            })
        }
    }

}
