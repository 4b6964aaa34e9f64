/*
 * Loads an AdMob rewarded ad for a price floor and reports the outcome as a Single of
 * DalvaVelRequestResult. The provider first picks a price and ad unit for the floor; if none fits,
 * a Fail is returned at once without any SDK call. Otherwise the SDK load runs inside
 * Single.create. Its callback either builds impression data, a logger and an AdMobRewarded into a
 * Success, or turns a load error into a Fail. The SDK listener is wrapped in a proxy so that
 * disposing the Single detaches the callback.
 */
package ads.admob.rewarded

import ads.crosspromo.AdShowController
import app.rewarded.events.RewardedLoggerImpl
import app.ads.impression.ImpressionDataImpl
import dalvavel.DalvaVelRequestResult
import app.ads.dalvavel.easy.DalvaVelLog
import app.ads.rewarded.dalvavel.RewardedDalvaVelParams as LoadParams
import app.ads.rewarded.dalvavel.DalvaVelLoader
import app.ads.admob.dalvavel.AdMobDalvaVelDi
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single

internal class AdMobRewardedDalvaVelProvider(
    di: AdMobDalvaVelDi
) : DalvaVelLoader<AdMobRewardedWrapper>(
    provider = di.adMobDalvaVelProvider,
    calendar = di.calendar,
) {

    private val sessionTracker = di.sessionTracker
    private val loggerDi = di.loggerDi

    override fun loadInternal(
        priceFloor: Double,
        params: LoadParams,
        requestedTimestamp: Long,
    ): Single<DalvaVelRequestResult<AdShowController>> {
        // findAdUnit yields a price and ad-unit pair or null; the destructuring only runs on a
        // non-null result, and the elvis returns early otherwise.
        val (price, adUnitId) = provider.findAdUnit(priceFloor)
            ?: return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Unable to serve ad due to missing adUnit."
                )
            )

        DalvaVelLog.d("[AdMobRewarded] process request with priceFloor $price & adUnit: $adUnitId")
        return Single.create { emitter ->
            val loadListener = object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    // The unit's price is recorded as the revenue, and loadTime is taken when the
                    // callback fires while timestamp keeps the time of the request.
                    val impressionData = ImpressionDataImpl(
                        adType = adType,
                        id = params.impressionId,
                        timestamp = requestedTimestamp,
                        loadTime = calendar.now(),
                        network = AdNetwork.ADMOB_DALVAVEL,
                        adUnit = adUnitId,
                        creativeId = rewardedAd.responseInfo.responseId,
                        revenue = price
                    )

                    val logger = RewardedLoggerImpl(impressionData, loggerDi)

                    emitter.onSuccess(
                        DalvaVelRequestResult.Success(
                            adNetwork = provider.adNetwork,
                            price = price,
                            priority = priority,
                            ad = AdMobRewarded(
                                impressionData = impressionData,
                                logger = logger,
                                rewarded = rewardedAd,
                                sessionTracker = sessionTracker
                            )
                        )
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A load failure is emitted through onSuccess as a Fail result, so the Single
                    // never errors in this case.
                    emitter.onSuccess(
                        DalvaVelRequestResult.Fail(
                            adNetwork = adNetwork,
                            error = loadAdError.toString()
                        )
                    )
                }
            }

            val proxyListener = AdMobRewardedLoadListenerProxy(loadListener)
            // On disposal the proxy drops the listener, so a load that finishes later emits
            // nothing.
            emitter.setCancellable {
                proxyListener.setCallback(null)
            }

            val request: AdRequest = GooglePlayServicesAdapterConfiguration
                .forwardNpaIfSet(AdRequest.Builder())
                .build()

            RewardedAd.load(params.activity, adUnitId, request, proxyListener)
        }
    }

}
