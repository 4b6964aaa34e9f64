/*
 * Loads MoPub interstitials through a shared mediator and turns each load into a Single that
 * yields a success or fail result. Readiness waits for the mediator's init Completable to finish,
 * then also needs the config enabled and the mediator to allow a request for the interstitial ad
 * unit. Each load builds a fresh SDK interstitial with the bid's keywords. On load the provider
 * wraps that interstitial with impression data and an event logger, and both outcomes report
 * waterfall data to the provider logger.
 */
package ads.mopub.ext

import android.app.Activity
import ads.manager.AdType
import ads.mopub.ext.di.WrappedProviderDi
import ads.provider.mopub.MoPubMediator
import app.ads.impression.ImpressionId
import app.ads.impression.waterfall.ProviderLogger
import app.ads.mediation.RewardedImpression as MoPubImpressionData
import app.ads.mediation.MediationKeywords as MoPubKeywords
import com.lorrafen.ads.mediation.config.AdTypeConfig
import e.h.b.r0.mediator.EasyMediatorInfo as MediatorLog
import app.bidding.Bid
import app.interstitial.events.InterstitialAdEventsImpl as InterstitialLoggerImpl
import app.interstitial.events.di.InterstitialDependencies
import app.util.Clock
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubInterstitialProvider(
    di: WrappedProviderDi
) : InterstitialProvider<AdTypeConfig, Bid> {

    private val calendar: Clock = di.clock
    private val moPubMediator: MoPubMediator = di.moPubMediator
    private val logger: ProviderLogger = di.providerLogger
    private val loggerDi: InterstitialDependencies = di.getLoggerDi()

    val scheduler: Completable = moPubMediator.initCompletable
    override var config: AdTypeConfig = di.initialConfig

    /**
     * Becomes true only once the mediator's init completes, and until then every load fails fast.
     */
    var isInitialized: Boolean = false
        private set

    init {
        // The subscription is made once, at construction, so the flag follows the init Completable
        // for this provider's lifetime.
        scheduler.doOnComplete {
            isInitialized = true
        }.subscribe()
    }

    override fun isReady(): Boolean {
        return isInitialized && config.isEnabled &&
            moPubMediator.isRequestAllowed(moPubMediator.getAdUnitId(AdType.INTERSTITIAL))
    }

    override fun loadAd(activity: Activity, impressionId: ImpressionId, params: Bid?): Single<InterstitialProviderResult> {
        // Captured before the guard checks, so the impression's timestamp marks the request and
        // its loadTime marks the load callback.
        val requestedTimestamp = calendar.now()
        val adTypeConfig = config

        if (!isInitialized) {
            return Single.just(InterstitialProviderResult.Fail("Provider not initialized."))
        }
        if (!adTypeConfig.isEnabled) {
            return Single.just(InterstitialProviderResult.Fail("Provider disabled."))
        }

        // The first two conditions have already passed, so unless config changed in between,
        // failing here means the mediator refused a request for the interstitial ad unit.
        if (!isReady()) {
            return Single.just(InterstitialProviderResult.Fail("Request Rate Limited."))
        }

        // Both listener callbacks emit through onSuccess, so a failed load arrives as a Fail value
        // rather than an error.
        return Single.create<InterstitialProviderResult> { emitter ->
            val dispose = AtomicBoolean(true)
            val interstitial = MoPubInterstitial(activity, moPubMediator.getAdUnitId(AdType.INTERSTITIAL)).apply {
                val keywordsBuilder = MoPubKeywords.MediationKeywordsBuilder()
                if (params != null) {
                    keywordsBuilder.addKeywords(params.payload)
                }
                val keywords = keywordsBuilder.build()
                setKeywords(keywords.keywords)
                setLocalExtras(keywords.lineItems)
                setInterstitialAdListener(object : MoPubInterstitialListener() {
                    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                        val loadedTimestamp = calendar.now()
                        // Placement falls back to the SDK's network name when there is no bid or
                        // its meta is null, and the other SDK fields are asserted non-null.
                        val impressionData = MoPubImpressionData(
                            adType = AdType.INTERSTITIAL,
                            id = impressionId,
                            timestamp = requestedTimestamp,
                            loadTime = loadedTimestamp,
                            network = interstitial.adNetwork!!,
                            adUnit = interstitial.adUnitId!!,
                            placement = params?.meta ?: interstitial.adNetworkName,
                            adRevenue = interstitial.price,
                            moPubImpressionData = interstitial.impressionData!!,
                            lineItems = interstitial.extras!!
                        )

                        val events = InterstitialLoggerImpl(
                            impressionData,
                            di = loggerDi
                        )

                        val ad = ads.mopub.ext.MoPubInterstitial(
                            impressionData = impressionData,
                            logger = events,
                            interstitial = interstitial
                        )

                        // Cleared before emitting, so disposal that follows a success can't
                        // destroy the interstitial now owned by the wrapper.
                        dispose.set(false)
                        logWaterfall(impressionId, interstitial)
                        emitter.onSuccess(InterstitialProviderResult.Success(ad))
                    }

                    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
                        logWaterfall(impressionId, interstitial)
                        emitter.onSuccess(InterstitialProviderResult.Fail(errorCode.toString()))
                    }
                })
            }

            // The dispose flag starts true and is cleared only on load. Cancelling before a load
            // or after a failure destroys the SDK object, while cancelling after a success leaves
            // it alone.
            emitter.setCancellable {
                if (dispose.get()) {
                    interstitial.setInterstitialAdListener(null)
                    interstitial.destroy()
                }
            }

            interstitial.load()
        }
    }

    /**
     * Reports the SDK's waterfall data for this impression, or logs a warning when the SDK has
     * none.
     */
    private fun logWaterfall(impressionId: ImpressionId, interstitial: MoPubInterstitial) {
        val data = interstitial.waterfallData
        if (data == null) {
            MediatorLog.w("[MoPubInter] Can't log waterfall: no data found")
        } else {
            logger.report(
                impressionId = impressionId,
                waterfallData = data
            )
        }
    }

}
