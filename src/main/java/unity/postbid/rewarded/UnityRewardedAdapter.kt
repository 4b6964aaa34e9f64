/*
 * Loads a Unity rewarded ad for a bid. The provider picks a placement for the given price, and
 * Unity Ads is asked to load it. A loaded ad is wrapped as UnityRewarded inside a Success priced
 * at the placement's floor. Load failures and a missing placement are emitted as Fail values
 * rather than errors.
 */
package unity.postbid.rewarded

import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import ads.crosspromo.AdShowController
import app.rewarded.events.RewardedLoggerImpl
import app.ads.impression.ImpressionDataImpl
import io.reactivex.Single
import dalvavel.DalvaVelRequestResult
import app.ads.rewarded.dalvavel.RewardedDalvaVelParams as LoadParams
import app.ads.rewarded.dalvavel.DalvaVelLoader
import app.ads.dalvavel.easy.DalvaVelLog
import unity.postbid.rewarded.di.UnityRewardedDi

internal class UnityRewardedAdapter(
    di: UnityRewardedDi
) : DalvaVelLoader<UnityDalvaVelProvider>(di.unityDalvaVelProvider, di.calendar) {

    private val sessionTracker = di.sessionTracker
    private val loggerDi = di.loggerDi

    override fun loadInternal(
        price: Double,
        params: LoadParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<AdShowController>> {
        // When the provider returns no placement for this price, the request fails at once without
        // calling Unity.
        val adUnit = provider.findPlacement(price)
        if (adUnit == null) {
            return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Unable to serve ad due to missing adUnit."
                )
            )
        }

        // The placement's floor, not the requested price, becomes both the Success price and the
        // impression revenue.
        val (priceFloor: Double, placement: String) = adUnit
        DalvaVelLog.d("[UnityRewarded] process request with priceFloor $priceFloor & placement: $placement")
        return Single.create<DalvaVelRequestResult<AdShowController>> { emitter ->
            val listener = object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String?) {
                    // timestamp holds the request time and loadTime the moment Unity reported the
                    // load, so their difference is the load duration.
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        timestamp = requestedTimestamp,
                        loadTime = calendar.now(),
                        network = AdNetwork.UNITY_DALVAVEL,
                        adUnit = placement,
                        revenue = priceFloor
                    )

                    val logger = RewardedLoggerImpl(impressionData, di = loggerDi)
                    val result = DalvaVelRequestResult.Success(
                        adNetwork = provider.adNetwork,
                        price = priceFloor,
                        priority = priority,
                        ad = UnityRewarded(
                            sessionTracker = sessionTracker,
                            impressionData = impressionData,
                            logger = logger,
                            unityPlacementId = placementId.orEmpty()
                        )
                    )
                    emitter.onSuccess(result)
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {
                    // Emitted through onSuccess, so a failed load reaches the caller as a Fail
                    // value; a null error yields an empty message.
                    emitter.onSuccess(DalvaVelRequestResult.Fail(adNetwork = adNetwork, error = error?.name.orEmpty()))
                }
            }
            // Single.create runs this block for each subscriber, so every subscription starts a
            // new Unity load.
            UnityAds.load(placement, listener)
        }

    }

}
