package ads.rewarded.mopub

import android.app.Activity

import com.mopub.mobileads.BidMachineMediationSettings
import com.mopub.mobileads.FacebookMediationSettings
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdManager

import ads.manager.AdType
import app.core.ads.bid.MoPubBid
import app.core.ads.common.config.AdTypeConfig
import app.core.ads.common.log.AdsLog
import app.rewarded.events.RewardedLoggerImpl
import app.rewarded.events.di.RewardedLoggerDi
import app.ads.impression.ImpressionId
import app.ads.impression.waterfall.ProviderLogger
import app.core.ads.mediation.mopub.MoPubImpressionData
import app.core.ads.mediation.mopub.MoPubKeywords
import ads.rewarded.mediator.di.RewardedMediatorDi
import app.core.lifecycle.session.SessionTracker
import app.util.Clock

import io.reactivex.Single

internal class MoPubRewardedProvider(
    di: RewardedMediatorDi
) : RewardedProvider<AdTypeConfig, MoPubBid> {

    private val calendar: Clock = di.calendar
    private val sessionTracker: SessionTracker = di.sessionTracker

    private val moPubRewardedMediator: MoPubRewardedMediator = di.mediator
    private val waterfallLogger: ProviderLogger = di.logger
    private val loggerDi: RewardedLoggerDi = di.loggerDi

    private val initCompletable = moPubRewardedMediator.getInitCompletable()

    /**
     * Replaced wholesale by setConfig; load reads the current value at call time.
     */
    private var config = di.initialConfig

    private var initialized = false

    init {
        // The provider counts as initialized once the mediator's init completable runs the action
        initCompletable
            .n {
                initialized = true
            }
            .y()
    }

    override fun setConfig(config: AdTypeConfig) {
        this.config = config
    }

    override fun isReady(): Boolean {
        // Requires the init action to have run, the config to be enabled and the mediator to allow
        // a request for the rewarded ad unit.
        return initialized && config.isEnabled && moPubRewardedMediator.canRequest(
            moPubRewardedMediator.getAdUnitId(AdType.REWARDED)
        )
    }

    override fun load(
        activity: Activity,
        impressionId: ImpressionId,
        params: MoPubBid?
    ): Single<RewardedProviderResult> {
        // Captured before the request so the impression data records the full load latency against
        // loadedTimestamp.
        val requestedTimestamp = calendar.nowTimestamp()

        // Checks run in this order so the Fail message names the first unmet condition; rate
        // limiting is reported only when the provider is initialized and enabled.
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
                // The listener is registered before loadAd so a callback fired synchronously
                // during the call is not missed.
                Single.create { emitter ->
                    val listener: MoPubRewardedListener = object : MoPubRewardedListener(
                        moPubRewardedMediator.getAdUnitId(AdType.REWARDED)
                    ) {
                        override fun onRewardedAdLoadSuccess(adUnitId: String) {
                            val loadedTimestamp = calendar.nowTimestamp()

                            val impressionData = MoPubImpressionData(
                                adType = AdType.REWARDED,
                                id = impressionId,
                                requestedTimestamp = requestedTimestamp,
                                loadedTimestamp = loadedTimestamp,
                                network = moPubRewardedMediator.getAdNetwork(adUnitId)!!,
                                adUnit = adUnitId,
                                creativeId = params?.creativeId
                                    ?: moPubRewardedMediator.getEasyCreativeId(adUnitId),
                                networkPublisherRevenue = moPubRewardedMediator.getEasyPublisherRevenue(adUnitId),
                                moPubImpressionData = moPubRewardedMediator.getImpressionData(adUnitId)!!,
                                lineItems = moPubRewardedMediator.getLineItems(adUnitId)!!
                            )
                            val ad = MoPubRewarded(
                                impressionData = impressionData,
                                logger = RewardedLoggerImpl(
                                    data = impressionData,
                                    di = loggerDi
                                ),
                                sessionTracker = sessionTracker,
                                adUnit = adUnitId,
                                moPubRewardedWrapper = moPubRewardedMediator
                            )
                            val result = RewardedProviderResult.Success(ad)
                            // The waterfall is logged on both success and failure, before the
                            // result is emitted.
                            logWaterfall(impressionId, adUnitId)
                            emitter.onSuccess(result)
                        }

                        // Load failures are emitted as a Fail value through onSuccess, never as
                        // onError, so callers handle both outcomes in one branch.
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

                    // Disposing the Single unregisters the listener, so a late callback after a
                    // timeout or cancel never reaches a disposed emitter.
                    emitter.setCancellable {
                        moPubRewardedMediator.removeRewardedListener(listener)
                    }

                    // Without a bid the keywords and local extras are built empty; with one, the
                    // bid payload fills both.
                    val mediationConfig = MoPubKeywords.Builder()
                        .apply {
                            params?.let {
                                add(params.payload)
                            }
                        }
                        .build()

                    val adUnitId: String = moPubRewardedMediator.getAdUnitId(AdType.REWARDED)

                    moPubRewardedMediator.addRewardedListener(listener)

                    val success = MoPubRewardedAdManager.loadAd(
                        adUnitId,
                        MoPubRewardedAdManager.RequestParameters(mediationConfig.keywords),
                        BidMachineMediationSettings(mediationConfig.localExtras),
                        FacebookMediationSettings(mediationConfig.localExtras)
                    )
                    // A false return from loadAd means no callback will come, so the failure is
                    // routed through the listener to settle the Single.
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
     * Missing waterfall data only produces a warning and never fails the load.
     */
    private fun logWaterfall(impressionId: ImpressionId, adUnitId: String) {
        val waterfallData = moPubRewardedMediator.getWaterfallData(adUnitId)
        if (waterfallData != null) {
            waterfallLogger.log(impressionId, waterfallData)
        } else {
            AdsLog.warning("[MoPubRewarded] Can't log waterfall: no data found")
        }
    }
}
