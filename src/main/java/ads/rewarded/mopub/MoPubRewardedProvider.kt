/*
 * Loads MoPub rewarded ads for the mediation layer and turns each outcome into a
 * RewardedProviderResult. The constructor takes its clock, session tracker, mediator, loggers and
 * starting config from the injected container, and subscribes to the mediator's init completable
 * to set the initialized flag. load checks that flag, the current config and the mediator's
 * request throttle, then registers a listener, starts the MoPub request and emits one result after
 * reporting the waterfall.
 */
package ads.rewarded.mopub

import android.app.Activity

import com.mopub.mobileads.BidMachineMediationSettings
import com.mopub.mobileads.FacebookMediationSettings
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager

import ads.manager.AdType
import app.bidding.Bid as MoPubBid
import com.lorrafen.ads.mediation.config.AdTypeConfig
import e.h.b.r0.mediator.EasyMediatorInfo as AdsLog
import app.rewarded.events.RewardedLoggerImpl
import app.rewarded.events.di.RewardedLoggerDi
import app.ads.impression.ImpressionId
import app.ads.impression.waterfall.ProviderLogger
import app.ads.mediation.RewardedImpression as MoPubImpressionData
import app.ads.mediation.MediationKeywords as MoPubKeywords
import ads.rewarded.mediator.di.RewardedMediatorDi
import com.lorrafen.lifecycle.session2.SessionManager as SessionTracker
import app.util.Clock

import io.reactivex.Single

internal class MoPubRewardedProvider(
    di: RewardedMediatorDi
) : RewardedProvider<AdTypeConfig, MoPubBid> {

    private val calendar: Clock = di.calendar
    private val sessionTracker: SessionTracker = di.sessionTracker

    private val moPubRewardedMediator: MoPubRewardedMediator = di.moPubRewardedMediator
    private val waterfallLogger: ProviderLogger = di.providerLogger
    private val loggerDi: RewardedLoggerDi = di.loggerDi

    private val initCompletable = moPubRewardedMediator.initCompletable

    /**
     * Replaced by setConfig; isReady and load read the value that is current when they run, so a
     * new config affects only later calls.
     */
    private var config = di.initialConfig

    /**
     * Stays false until the init completable finishes; until then every load fails with the
     * not-initialized message.
     */
    private var initialized = false

    init {
        // The provider counts as initialized once the mediator's init completable runs the action
        initCompletable
            .doOnComplete {
                initialized = true
            }
            .subscribe()
    }

    override fun setConfig(config: AdTypeConfig) {
        this.config = config
    }

    /**
     * True only when all three checks pass; for example, a provider that is initialized and
     * enabled but throttled by the mediator returns false.
     */
    override fun isReady(): Boolean {
        return initialized && config.isEnabled && moPubRewardedMediator.isRequestAllowed(
            moPubRewardedMediator.getAdUnitId(AdType.REWARDED)
        )
    }

    override fun load(
        activity: Activity,
        impressionId: ImpressionId,
        params: MoPubBid?
    ): Single<RewardedProviderResult> {
        // This is read when load is called, not when the Single is subscribed, and it becomes the
        // impression's request time, while the callback's clock reading becomes its load time.
        val requestedTimestamp = calendar.now()

        // The checks run in order so that the failure text names the first reason. Because the
        // first two have already passed, the isReady branch can only fail on the mediator's
        // request throttle. Failures are emitted as Fail values, not as Rx errors.
        return when {
            !initialized -> {
                Single.just(RewardedProviderResult.Fail("Provider not initialized."))
            }
            !config.isEnabled -> {
                Single.just(RewardedProviderResult.Fail("Provider disabled."))
            }
            !isReady() -> {
                Single.just(RewardedProviderResult.Fail("Request Rate Limited."))
            }
            else -> {
                Single.create { emitter ->
                    val listener: RewardedAdListenerAdapter = object : RewardedAdListenerAdapter(
                        moPubRewardedMediator.getAdUnitId(AdType.REWARDED)
                    ) {
                        override fun onRewardedAdLoadSuccess(adUnitId: String) {
                            val loadedTimestamp = calendar.now()

                            // The placement falls back to the mediator's network name when no bid
                            // is given or the bid's meta is null.
                            val impressionData = MoPubImpressionData(
                                adType = AdType.REWARDED,
                                id = impressionId,
                                timestamp = requestedTimestamp,
                                loadTime = loadedTimestamp,
                                network = moPubRewardedMediator.getAdNetwork(adUnitId)!!,
                                adUnit = adUnitId,
                                placement = params?.meta
                                    ?: moPubRewardedMediator.getAdNetworkName(adUnitId),
                                adRevenue = moPubRewardedMediator.getAdPrice(adUnitId),
                                moPubImpressionData = moPubRewardedMediator.getImpressionData(adUnitId)!!,
                                lineItems = moPubRewardedMediator.getExtras(adUnitId)!!
                            )
                            val ad = MoPubRewarded(
                                impressionData = impressionData,
                                logger = RewardedLoggerImpl(
                                    impressionData = impressionData,
                                    di = loggerDi
                                ),
                                sessionTracker = sessionTracker,
                                adUnitId = adUnitId,
                                moPubRewardedWrapper = moPubRewardedMediator
                            )
                            val result = RewardedProviderResult.Success(ad)
                            // The waterfall is reported on both success and failure, always before
                            // the result is emitted.
                            logWaterfall(impressionId, adUnitId)
                            emitter.onSuccess(result)
                        }

                        override fun onRewardedAdLoadFailure(
                            adUnitId: String,
                            errorCode: MoPubErrorCode
                        ) {
                            val result =
                                RewardedProviderResult.Fail(errorCode.toString())
                            logWaterfall(impressionId, adUnitId)
                            emitter.onSuccess(result)
                        }
                    }

                    // RxJava runs this on dispose and also after the emitter's onSuccess, so the
                    // listener is detached in either case.
                    emitter.setCancellable {
                        moPubRewardedMediator.removeListener(listener)
                    }

                    // With a null bid no keywords are added before build.
                    val mediationConfig = MoPubKeywords.MediationKeywordsBuilder()
                        .apply {
                            params?.let {
                                addKeywords(params.payload)
                            }
                        }
                        .build()

                    val adUnitId: String = moPubRewardedMediator.getAdUnitId(AdType.REWARDED)

                    // The listener is registered before loadAd, so callbacks fired during the
                    // request reach it.
                    moPubRewardedMediator.addListener(listener)

                    val success = MoPubRewardedAdManager.loadAd(
                        adUnitId,
                        MoPubRewardedAdManager.RequestParameters(mediationConfig.keywords),
                        BidMachineMediationSettings(mediationConfig.lineItems),
                        FacebookMediationSettings(mediationConfig.lineItems)
                    )
                    // When loadAd reports that it could not start, the listener's failure path
                    // runs directly with INTERNAL_ERROR, which gives a Fail result and a waterfall
                    // report just as a network failure would.
                    if (!success) {
                        listener.onRewardedAdLoadFailure(
                            adUnitId,
                            MoPubErrorCode.INTERNAL_ERROR
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports the mediator's waterfall data for this ad unit; when there is none, only a warning
     * is logged and the load result is unchanged.
     */
    private fun logWaterfall(impressionId: ImpressionId, adUnitId: String) {
        val waterfallData = moPubRewardedMediator.getWaterfallData(adUnitId)
        if (waterfallData != null) {
            waterfallLogger.report(impressionId = impressionId, waterfallData = waterfallData)
        } else {
            AdsLog.w("[MoPubRewarded] Can't log waterfall: no data found")
        }
    }
}
