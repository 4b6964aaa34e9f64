package e.h.b.s0.m.unity.interstitial

import app.ads.impression.ImpressionDataImpl
import app.sdk.ads.interstitial.ad.Interstitial
import app.sdk.ads.interstitial.ad.log.InterstitialLoggerImpl
import unity.dalvavel.di.UnityDalvaVelDi
import app.sdk.ads.dalvavel.DalvaVelRequestResult
import app.sdk.ads.dalvavel.interstitial.InterstitialDalvaVelAdapter
import e.h.b.t0.interstitial.InterstitialDalvaVelParams
import app.ads.dalvavel.easy.DalvaVelLog
import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

/**
 * Post Bid Unity interstitial provider implementation.
 */
internal class UnityInterstitialProvider(di: UnityDalvaVelDi) : InterstitialDalvaVelAdapter<UnityInterstitialConfigAdapter>(di.unityDalvaVelProvider, di.providerDi) {

    private val loggerDi = di.loggerDi

    override fun requestDalvaVel(priceFloor: Double, params: InterstitialDalvaVelParams, requestedTimestamp: Long): g.b.u<DalvaVelRequestResult<Interstitial>> {
        // When no placement floor covers priceFloor, this fails at once without asking Unity to
        // load.
        val (floor, placement) = provider.findPlacement(priceFloor)
            ?: return g.b.u.x(DalvaVelRequestResult.Fail(adNetwork, "Unable to serve ad due to missing adUnit."))

        DalvaVelLog.log("[UnityInterstitial] process request with priceFloor $floor & placement: $placement")

        // Both load callbacks complete through onSuccess, so a load failure is delivered as a Fail
        // value, not as an error.
        return g.b.u.h<DalvaVelRequestResult<Interstitial>> { emitter ->
            UnityAds.load(placement, object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String?) {
                    // Revenue is the matched placement floor, not the requested priceFloor. A
                    // request at 2.0 served by the 2.5 placement records 2.5.
                    val impressionData = ImpressionDataImpl(
                            adType = adType,
                            id = params.impressionId,
                            revenue = floor,
                            requestedTimestamp = requestedTimestamp,
                            loadedTimestamp = calendar.nowTimestamp(),
                            network = AdNetwork.UNITY_DALVAVEL,
                            adUnit = placement
                    )
                    val logger = InterstitialLoggerImpl(impressionData, loggerDi)
                    val dalvaVelResult = DalvaVelRequestResult.Success(
                            provider.adNetwork,
                            floor,
                            priority,
                            UnityInterstitial(impressionData, logger, placementId.orEmpty())
                    )

                    emitter.onSuccess(dalvaVelResult)
                }

                override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                    // Only the error name is kept as the reason; it is empty when error is null,
                    // and message is dropped.
                    emitter.onSuccess(DalvaVelRequestResult.Fail(adNetwork, error?.name.orEmpty()))
                }
            })
        }
    }

}
