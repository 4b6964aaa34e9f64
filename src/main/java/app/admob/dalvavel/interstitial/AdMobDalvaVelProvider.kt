/*
 * Loads AdMob interstitials for a requested price floor and reports each outcome as a
 * DalvaVelRequestResult inside an RxJava Single. It asks the provider for an ad unit first. A
 * missing unit fails at once. Otherwise it starts InterstitialAd.load and turns the SDK callback
 * into Success, which wraps an AdMobInterstitial with its impression data and logger, or into
 * Fail. Every outcome is emitted through onSuccess, so the returned Single does not signal errors
 * for a failed load. Disposing the subscription detaches the callback through a proxy.
 */
package app.admob.dalvavel.interstitial

import com.lorrafen.ads.AdNetwork
import ads.interstitial.flow.Ad2 as Ad
import app.interstitial.events.InterstitialAdEventsImpl as InterstitialLoggerImpl
import app.ads.impression.ImpressionDataImpl
import ads.admob.dalvavel.provider.DelegatingDalvaVelProvider as InterstitialDalvaVelDependencies
import dalvavel.DalvaVelRequestResult
import e.h.b.t0.interstitial.InterstitialDalvaVelAdapterBase
import e.h.b.t0.interstitial.InterstitialDalvaVelParams
import app.ads.dalvavel.easy.DalvaVelLog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single

/**
 * AdMob network implementation of [InterstitialDalvaVelAdapterBase]
 */
internal class AdMobDalvaVelProvider(di: InterstitialDalvaVelDependencies) :
    InterstitialDalvaVelAdapterBase<AdMobWrapperProvider>(
        di.getDalvaVelProvider(),
        di.clock
    ) {

    /**
     * Read once at construction and shared by the logger built for each loaded ad.
     */
    private val loggerDi = di.getLoggerDi()

    override fun loadInternal(
        priceFloor: Double, params: InterstitialDalvaVelParams, requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Ad>> {

        // The pair's first value is used as the price and revenue, and the second value is used as
        // the AdMob unit id.
        val adUnit = provider.findAdUnit(priceFloor)

        //We can't serve ad if adUnit is missing
        if (adUnit == null) {
            // Resolves right away without contacting the SDK.
            return Single.just(
                DalvaVelRequestResult.Fail(
                    adNetwork = adNetwork,
                    error = "Unable to serve ad due to missing adUnit."
                )
            )
        }

        // This is the value from the pair, not the requested priceFloor, so Success.price and
        // revenue report the floor of the chosen unit.
        val submittedPriceFloor = adUnit.first
        val adUnitId = adUnit.second

        DalvaVelLog.logFine("[AdMobInter] process request with priceFloor $submittedPriceFloor & adUnit: $adUnitId")

        // Nothing is loaded until subscription, and each subscription starts its own SDK load.
        return Single.create { emitter ->
            val loadCallback: InterstitialAdLoadCallback =
                object : InterstitialAdLoadCallback() {
                    //Requested ad was load
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // timestamp is the request time and loadTime is taken when the ad arrives,
                        // so the two differ by the load duration.
                        val impressionData = ImpressionDataImpl(
                            adType = adType,
                            id = params.impressionId,
                            timestamp = requestedTimestamp,
                            loadTime = calendar.now(),
                            network = AdNetwork.ADMOB_DALVAVEL,
                            adUnit = adUnitId,
                            creativeId = interstitialAd.responseInfo.responseId,
                            revenue = submittedPriceFloor
                        )

                        val logger = InterstitialLoggerImpl(impressionData, loggerDi)

                        emitter.onSuccess(
                            DalvaVelRequestResult.Success(
                                adNetwork = provider.adNetwork,
                                price = submittedPriceFloor,
                                priority = priority,
                                ad = AdMobInterstitial(impressionData, logger, interstitialAd)
                            )
                        )
                    }

                    //Requested ad wasn't load
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // A load error is delivered as a Fail value carrying
                        // LoadAdError.toString() rather than as an Rx error.
                        emitter.onSuccess(
                            DalvaVelRequestResult.Fail(
                                adNetwork = adNetwork,
                                error = loadAdError.toString()
                            )
                        )
                    }
                }

            // The SDK holds the proxy rather than loadCallback, so clearing the proxy's reference
            // on dispose keeps late callbacks from reaching the emitter.
            val interstitialAdLoadCallbackProxy = AdMobInterstitialLoadListenerProxy(loadCallback)
            emitter.setCancellable {
                interstitialAdLoadCallbackProxy.callback = null
            }

            // The request builder passes through forwardNpaIfSet before build, so that setting
            // applies to every load.
            InterstitialAd.load(
                params.activity,
                adUnitId,
                GooglePlayServicesAdapterConfiguration
                    .forwardNpaIfSet(AdRequest.Builder())
                    .build(),
                interstitialAdLoadCallbackProxy
            )
        }
    }
}
