/*
 * Loads MoPub banners into a fixed pool of views created when a container registers. Each load
 * claims a free view by its in-use flag, sets the ad unit and bid keywords, and wraps the MoPub
 * callbacks in a Single that yields either a MoPubBanner or an Error result. A loaded MoPubBanner
 * keeps its view claimed until destroyed, while errors and cancellations release it at once. Loads
 * are refused until the wrapper's init Completable has completed, the config is enabled and the
 * wrapper allows a request for the banner ad unit.
 */
package ads.provider.mopub.banner

import android.content.Context
import ads.manager.AdType
import ads.banner.BannerContainer
import ads.banner.logging.BannerImpressionTracker as BannerLoggerImpl
import app.ads.impression.ImpressionId
import com.lorrafen.ads.mediation.config.AdTypeConfig
import e.h.b.r0.mediator.EasyMediatorInfo as MediatorLog
import app.ads.mediation.RewardedImpression as MoPubImpressionData
import app.ads.mediation.MediationKeywords as MoPubKeywords
import ads.provider.mopub.MoPubMediator
import app.mediation.di.ProviderScopeDi
import app.extensions.AppUtils
import com.lorrafen.ads.networks.mopub.mediator.banner.MoPubBannerView
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubBannerProvider(
    di: ProviderScopeDi
) : BannerProvider<AdTypeConfig, BannerMediatorParams> {

    /**
     * Mutable: a replaced config takes effect on the next isReady or load call.
     */
    override var config: AdTypeConfig = di.initialConfig

    private val wrapper: MoPubMediator = di.moPubMediator
    private val waterfallLogger = di.logger

    private val loggerDi = di.loggerDi
    private val calendar = di.calendar
    /**
     * Pool of views owned by this provider; register fills it and unregister empties it.
     */
    private val banners = mutableListOf<MoPubBannerView>()

    private var initialized = false
    /**
     * Subscribed at construction; initialized becomes true only once the wrapper's init
     * Completable completes.
     */
    private val initialization = wrapper.initCompletable
        .doOnComplete(::markInitialized)
        .subscribe()

    private fun markInitialized() {
        initialized = true
    }

    /**
     * Pool size: register creates this many views, so at most this many loads can be in flight or
     * held by loaded banners at once.
     */
    private val bannerCount = di.order
    private var container: BannerContainer? = null

    override fun register(bannerContainer: BannerContainer) {
        container = bannerContainer
        // Example: with bannerCount 3, three views are created and added to both the pool and the
        // container; a count of 0 makes 1..0 empty, so none are created.
        for (i in 1..bannerCount) {
            createBannerView(bannerContainer.getContext())
                .also(banners::add)
                .also(bannerContainer::addView)
        }
    }

    private fun createBannerView(context: Context): MoPubBannerView {
        return MoPubBannerView(context)
            .let {
                // Autorefresh is off, so a view changes its ad only through the explicit loadAd in
                // load.
                it.setAutorefreshEnabled(false)
                it.setAdSize(
                    when (AppUtils.isTablet(context)) {
                        true -> MoPubView.MoPubAdSize.HEIGHT_90
                        else -> MoPubView.MoPubAdSize.HEIGHT_50
                    }
                )
                it
            }
    }

    private fun isInitialized() = initialized

    /**
     * Also asks the wrapper whether a request for the banner ad unit is allowed, which load
     * reports as Limited when refused.
     */
    override fun isReady(): Boolean {
        return isInitialized() && config.isEnabled
                && wrapper.isRequestAllowed(wrapper.getAdUnitId(AdType.BANNER))
    }

    override fun load(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): Single<BannerProviderResult> {

        // Request time, kept as the impression timestamp; loadTime later records the time of the
        // loaded callback.
        val requestedTimestamp = calendar.now()
        // Checks run in order, so the first failing one names the Error: not initialized,
        // disabled, limited, not registered, then no free view.
        return when {
            isInitialized() -> when {
                config.isEnabled -> when {
                    isReady() -> {
                        val bannerPosition = container?.bannerPosition

                        // Null when register was never called or unregister has cleared the
                        // container.
                        if (bannerPosition == null) {
                            Single.just(BannerProviderResult.Error("Not registered."))
                        } else {
                            // getAndSet claims the first free view atomically, and firstOrNull
                            // stops there, so only that view is marked; if all views are taken,
                            // the load fails as No Loader.
                            val bannerView =
                                banners.firstOrNull { !it.isInUse.getAndSet(true) }
                            if (bannerView == null) {
                                Single.just(BannerProviderResult.Error("No Loader."))
                            } else {
                                // Lazy: the listener is set and loadAd is called only on
                                // subscription, and until then the claimed view stays in use.
                                Single.create { emitter ->
                                    val disposeOnError = AtomicBoolean(true)
                                    bannerView.setBannerAdListener(object : MoPubBannerListener() {
                                        override fun onBannerLoaded(banner: MoPubView) {
                                            // The non-null assertions throw if the response lacks
                                            // network, ad unit, impression data or line items; the
                                            // load then ends with an Error result.
                                            val impressionData = try {
                                                // Placement takes the bid's meta when there is a bid
                                                // with meta, otherwise the creative ID of the
                                                // response.
                                                MoPubImpressionData(
                                                    adType = AdType.BANNER,
                                                    id = impressionId,
                                                    timestamp = requestedTimestamp,
                                                    loadTime = calendar.now(),
                                                    network = banner.getAdNetwork()!!,
                                                    adUnit = banner.getAdUnitId()!!,
                                                    placement = params.bid?.meta ?: banner.getCreativeId(),
                                                    adRevenue = banner.getPublisherRevenue(),
                                                    moPubImpressionData = banner.getImpressionData()!!,
                                                    lineItems = banner.getLineItems()!!
                                                )
                                            } catch (e: NullPointerException) {
                                                // The waterfall is logged on this path too, before
                                                // the Error is emitted.
                                                logWaterfall(impressionId, banner)
                                                emitter.onSuccess(
                                                    BannerProviderResult.Error("Incomplete response.")
                                                )
                                                return
                                            }
                                            val logger = BannerLoggerImpl(
                                                data = impressionData,
                                                position = bannerPosition,
                                                placement = params.placement,
                                                di = loggerDi
                                            )
                                            val ad = MoPubBanner(
                                                bannerView,
                                                impressionData,
                                                logger
                                            )
                                            // Ownership passes to the MoPubBanner: clearing the
                                            // flag stops the cancellable below from releasing the
                                            // view, which MoPubBanner.destroy frees instead.
                                            disposeOnError.set(false)
                                            logWaterfall(impressionId, banner)
                                            emitter.onSuccess(
                                                BannerProviderResult.Loaded(ad)
                                            )
                                        }

                                        override fun onBannerFailed(banner: MoPubView, code: MoPubErrorCode?) {
                                            logWaterfall(impressionId, banner)

                                            // A null code still yields a result, with the text
                                            // null.
                                            emitter.onSuccess(
                                                BannerProviderResult.Error(code.toString())
                                            )
                                        }
                                    })
                                    // The view is released here only when no banner has taken it over
                                    emitter.setCancellable {
                                        // Runs on dispose and also after onSuccess, since RxJava's
                                        // create emitter disposes its resource once it emits; so
                                        // Error results free the view and Loaded ones do not.
                                        if (disposeOnError.get()) {
                                            bannerView.setBannerAdListener(null)
                                            bannerView.isInUse.set(false)
                                        }
                                    }

                                    // The ad unit and keywords are set on every load because views
                                    // are reused across loads.
                                    bannerView.adUnitId = wrapper.getAdUnitId(AdType.BANNER)
                                    val keywords = MoPubKeywords.MediationKeywordsBuilder()
                                        .apply {
                                            params.bid?.payload?.also { addKeywords(it) }
                                        }
                                        .build()

                                    bannerView.keywords = keywords.keywords
                                    bannerView.setLocalExtras(keywords.lineItems)
                                    // The result arrives later through the listener set above.
                                    bannerView.loadAd()
                                }
                            }
                        }
                    }
                    else -> Single.just(BannerProviderResult.Error("Limited."))
                }
                else -> Single.just(BannerProviderResult.Error("Disabled."))
            }
            else -> Single.just(BannerProviderResult.Error("Not initialized."))

        }
    }

    /**
     * Destroys every pooled view, including ones held by a loaded MoPubBanner, and empties the
     * pool; load then fails as Not registered until register runs again.
     */
    override fun unregister() {
        banners.forEach { banner ->
            container?.removeView(banner)
            banner.destroy()
        }

        container = null
        banners.clear()
    }

    /**
     * Missing waterfall data is only logged at fine level, and the report is skipped.
     */
    private fun logWaterfall(impressionId: ImpressionId, bannerView: MoPubView) {
        val waterfallData = bannerView.getWaterfallData()
        if (waterfallData == null) {
            MediatorLog.logFine("[MoPubBanner] Can't log waterfall: no data found")
        } else {
            waterfallLogger.report(impressionId = impressionId, waterfallData)
        }
    }
}
