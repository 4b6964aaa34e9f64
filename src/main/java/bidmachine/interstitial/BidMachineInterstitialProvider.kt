/*
 * Turns one BidMachine interstitial request into a single-emission Rx result for the base auction
 * adapter. loadInternal builds an SDK InterstitialAd, attaches a listener, then starts a load that
 * carries the price floor. The listener emits Success with a wrapped BidMachineInterstitial, or
 * Fail with the SDK error message. Both outcomes go through onSuccess, so the Single does not
 * error when a load fails. A shared flag links the load callback to the cancel handler.
 */
package bidmachine.interstitial

import app.ads.impression.ImpressionDataImpl
import ads.interstitial.flow.Ad2
import app.interstitial.events.InterstitialAdEventsImpl as InterstitialLoggerImpl
import app.interstitial.events.di.InterstitialDependencies
import dalvavel.DalvaVelRequestResult
import e.h.b.t0.interstitial.InterstitialDalvaVelAdapterBase
import e.h.b.t0.interstitial.InterstitialDalvaVelParams
import app.ads.dalvavel.easy.DalvaVelLog
import app.reactive.fromCpm
import app.reactive.toCpm
import bidmachine.interstitial.di.BidMachineProviderDi
import com.lorrafen.ads.AdNetwork
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.interstitial.SimpleInterstitialListener
import io.bidmachine.utils.BMError
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class BidMachineInterstitialProvider(di: BidMachineProviderDi) : InterstitialDalvaVelAdapterBase<BidMachineProvider>(
    provider = di.dalvaVelProvider,
    calendar = di.clock
) {

    private val loggerDi: InterstitialDependencies = di.getLoggerDi()

    override fun loadInternal(
        priceFloor: Double,
        params: InterstitialDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<Ad2>> {
        DalvaVelLog.logFine("[BidMachineInter] process request with priceFloor $priceFloor")
        return Single.create { emitter ->
            // Stays true until an ad has been handed out; only then is the listener dropped on cancel
            val dispose = AtomicBoolean(true)
            val interstitial = InterstitialAd(params.activity)
            interstitial.setListener(object : SimpleInterstitialListener() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // The price comes from the SDK auction result, converted with fromCpm; when
                    // there is no result or no price, the requested floor is used as the revenue.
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
                    val logger = InterstitialLoggerImpl(impressionData, loggerDi)
                    val ad = BidMachineInterstitial(impressionData, logger, interstitial)
                    val result = DalvaVelRequestResult.Success(provider.adNetwork, price, priority, ad)
                    // BidMachineInterstitial has already installed its own listener in its
                    // constructor, so clearing the flag keeps the cancel handler from detaching
                    // it.
                    dispose.set(false)
                    emitter.onSuccess(result)
                }

                override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
                    emitter.onSuccess(DalvaVelRequestResult.Fail(adNetwork, error.message))
                }
            })
            // Runs when the Single is disposed; until an ad is handed out, it detaches the
            // listener so late SDK callbacks stop reaching this emitter.
            emitter.setCancellable {
                if (dispose.get()) {
                    interstitial.setListener(null)
                }
            }
            // The load starts only after the listener and the cancel handler are in place, so no
            // early callback is missed; the floor is converted back with toCpm.
            interstitial.load(
                InterstitialRequest.Builder()
                    .setPriceFloorParams(
                        PriceFloorParams().addPriceFloor(priceFloor.toCpm())
                    )
                    .build()
            )
        }
    }
}
