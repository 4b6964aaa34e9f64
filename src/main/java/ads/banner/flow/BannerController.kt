/*
 * Drives loading and showing for one banner slot. load() opens a tracked attempt, and each
 * provider stage wraps its work in startProvider/finishProvider on attemptTracker, with results
 * delivered on the Android main thread. Any banner a stage returns goes through setCurrentBanner,
 * which destroys the previous banner and forwards revenue to revenueSubject. finishLoadCycle
 * closes and reports the attempt, clears loading and tells the callback whether the cycle
 * succeeded or failed. show() and interruptAuction can end a cycle early and adopt a DalvaVel
 * winner that is already known.
 */
package ads.banner.flow

import ads.manager.AdProvider
import ads.manager.AdType
import ads.banner.BannerAd
import ads.banner.config.BannerConfig
import ads.banner2.AdLog
import ads.banner.logging.BannerEventLogger
import attempt.ControllerAttemptTracker
import app.sdk.ads.controller.common.attempt.toCpm
import app.sdk.ads.controller.common.attempt.toDouble
import app.ads.impression.AdController
import app.ads.impression.ImpressionData
import app.impression.ImpressionIdHolder
import app.impression.ImpressionIdHolderImpl
import ads.provider.mopub.banner.BannerMediatorParams as MediatorRequest
import ads.provider.mopub.banner.BannerProviderResult as MediatorResult
import com.lorrafen.ads.mediation.MediatorBannerManager
import ad.auction.Auction
import ad.auction.AuctionResult2 as AuctionResult
import e.h.b.t0.banner.BannerDalvaVelController
import app.bidding.Bid
import app.bidding.PreBidLoader
import app.bidding.PreBidResult
import app.util.Clock
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Runs one load cycle as a chain PreBid, then Mediator, then DalvaVel; each stage starts only if
 * loading is still true, so setLoading(false) stops the chain at the next step.
 */
internal class BannerController(
    calendar: Clock,
    initialConfig: BannerConfig,
    val index: Int,
    private val preBidManager: PreBidLoader,
    private val mediatorBannerManager: MediatorBannerManager,
    private val dalvaVelManager: BannerDalvaVelController,
    private val logger: BannerEventLogger,
    private val revenueSubject: Subject<Double>,
    private val callback: BannerCallback,
    private val impressionIdHolder: ImpressionIdHolder = ImpressionIdHolderImpl(AdLog)
) : AdController {

    /**
     * Sent with both the Mediator request and the DalvaVel impression; the controller itself only
     * reads it.
     */
    var bidRequestId = ""
    /**
     * Only shouldWaitDalvaVel is read, in isReadyToLoad.
     */
    var config = initialConfig
    /**
     * Non-null only while a DalvaVel stage is running. finishDalvaVel and interruptAuction clear
     * it, so hasWinner checks only ever see the live auction.
     */
    private var dalvaVelAuction: Auction<BannerAd>? = null
    /**
     * The single banner this controller owns; it is replaced only through setCurrentBanner, which
     * destroys the old one.
     */
    private var currentBanner: BannerAd? = null
    /**
     * Holds one attempt per load cycle: it is started in load() and closed in finishLoadCycle.
     */
    private val attemptTracker = ControllerAttemptTracker(AdType.BANNER, calendar, AdLog)
    /**
     * Reads the id on every use, so logs written after impressionIdHolder.reset() carry the new
     * id.
     */
    private val logTag: String
        get() = "[$index][${impressionIdHolder.id.id}]"

    /**
     * Every stage checks this before starting, so clearing it stops the chain at the next hop.
     */
    @Volatile
    private var loading = false
    /**
     * Holds only the running stage's subscription; each stage overwrites it with its own.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Set by show(); the next load() uses it to reset the impression id.
     */
    private var showRequested = false

    /**
     * Null while the banner is loaded but not yet showing.
     */
    override val lastImpression: ImpressionData?
        get() = currentBanner?.takeIf { it.isShowing }?.impressionData
    val isShowing: Boolean
        get() = currentBanner?.isShowing == true

    // A banner (or a DalvaVel winner) is available and nothing is showing yet
    val isReadyToLoad: Boolean
        get() = if (loading && config.shouldWaitDalvaVel) false
        else (currentBanner != null || dalvaVelAuction?.hasWinner == true) && !isShowing

    /**
     * Mediator readiness is checked here because the bid is only consumed by Mediator. If Mediator
     * is not ready, the chain runs finishPreBid → loadMediator(null) → finishMediator(message) →
     * loadDalvaVel(null).
     */
    private fun loadPreBid() {
        if (!loading) return
        AdLog.logInfo("$logTag Load PreBid block")
        attemptTracker.startProvider(AdProvider.PREBID)
        if (!mediatorBannerManager.isReady(AdType.BANNER)) {
            AdLog.logInfo("$logTag Mediator disabled or not ready")
            finishPreBid(message = "Mediator not initialized.")
            return
        }
        // Every outcome, whether a bid, a failure or a stream error, ends in finishPreBid, so the
        // chain reaches Mediator with or without a bid.
        loadDisposable = preBidManager.requestBid(impressionIdHolder.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it) {
                    is PreBidResult.PreBidSuccess -> {
                        AdLog.logInfo("$logTag PreBid finished with $it")
                        finishPreBid(bid = it.bid)
                    }
                    is PreBidResult.PreBidFailure -> {
                        AdLog.logInfo("$logTag PreBid finished without bid")
                        finishPreBid(message = it.error)
                    }
                }
            }, {
                AdLog.logSevereError("$logTag PreBid finished with exception", it)
                finishPreBid(throwable = it)
            })
    }

    /**
     * The bid may be null; in that case Mediator loads without a prebid price.
     */
    private fun loadMediator(bid: Bid?) {
        if (!loading) return
        AdLog.logInfo("$logTag Load Mediator block with bid $bid")
        attemptTracker.startProvider(AdProvider.MEDIATOR)
        if (!mediatorBannerManager.isReady(AdType.BANNER)) {
            AdLog.logInfo("$logTag Mediator disabled or not ready")
            finishMediator(message = "Not initialized.")
            return
        }
        // A Loaded result carries the banner; an Error result or a stream error produces a stage
        // with no banner, and DalvaVel then starts with a null floor.
        loadDisposable = mediatorBannerManager.loadBanner(impressionIdHolder.id, MediatorRequest(bid, bidRequestId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AdLog.logInfo("$logTag Mediator finished with $it")
                when (it) {
                    is MediatorResult.Loaded -> finishMediator(bannerAd = it.banner)
                    is MediatorResult.Error -> finishMediator(message = it.error)
                }
            }, {
                AdLog.logSevereError("$logTag Mediator finished with exception", it)
                finishMediator(throwable = it)
            })
    }

    /**
     * priceFloor is null when Mediator produced no banner.
     */
    private fun loadDalvaVel(priceFloor: Double?) {
        if (!loading) return
        AdLog.logInfo("$logTag Load DalvaVel block with priceFloor: $priceFloor")
        attemptTracker.startProvider(AdProvider.DALVAVEL)
        if (!dalvaVelManager.isReady) {
            AdLog.logInfo("$logTag DalvaVel disabled or not ready")
            finishDalvaVel(message = "Provider not initialized.")
            return
        }
        // The auction is stored before start() so that isReadyToLoad can see hasWinner and
        // interruptAuction can cancel it while it runs.
        dalvaVelAuction = dalvaVelManager.createImpression(impressionIdHolder.id, bidRequestId, priceFloor)
        loadDisposable = dalvaVelAuction!!.start()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AdLog.logInfo("$logTag DalvaVel finished with $it")
                when (it) {
                    is AuctionResult.Success -> finishDalvaVel(bannerAd = it.ad)
                    is AuctionResult.Failure -> finishDalvaVel(message = it.error)
                }
            }, {
                AdLog.logSevereError("$logTag DalvaVel finished with exception", it)
                finishDalvaVel(throwable = it)
            })
    }

    /**
     * Records the bid's network and value (both null without a bid), then hands the bid to the
     * Mediator stage.
     */
    private fun finishPreBid(bid: Bid? = null, message: String? = null, throwable: Throwable? = null) {
        attemptTracker.finishProvider(AdProvider.PREBID, bid?.network, bid?.toDouble(), message, throwable)
        loadMediator(bid)
    }

    private fun finishMediator(bannerAd: BannerAd? = null, message: String? = null, throwable: Throwable? = null) {
        attemptTracker.finishProvider(
            AdProvider.MEDIATOR,
            bannerAd?.impressionData?.network,
            bannerAd?.impressionData?.toCpm(),
            message,
            throwable
        )
        // The Mediator banner becomes current before DalvaVel starts, so a later DalvaVel win
        // replaces and destroys it.
        bannerAd?.let {
            setCurrentBanner(it)
            callback.onBannerUpdated(it.impressionData)
        }
        // Lets a caller show the Mediator banner early when DalvaVel waiting is off;
        // finishLoadCycle later reports onLoadCompleted again.
        if (isReadyToLoad) callback.onLoadCompleted()
        // The Mediator revenue becomes the DalvaVel price floor; with no Mediator banner the floor
        // is null.
        loadDalvaVel(bannerAd?.impressionData?.revenue)
    }

    /**
     * The auction is cleared first so that isReadyToLoad and interruptAuction no longer treat it
     * as running.
     */
    private fun finishDalvaVel(bannerAd: BannerAd? = null, message: String? = null, throwable: Throwable? = null) {
        dalvaVelAuction = null
        attemptTracker.finishProvider(
            AdProvider.DALVAVEL,
            bannerAd?.impressionData?.network,
            bannerAd?.impressionData?.toCpm(),
            message,
            throwable
        )
        // A DalvaVel winner is set the same way as a Mediator banner, so whichever finishes last
        // owns the slot.
        bannerAd?.let {
            setCurrentBanner(it)
            callback.onBannerUpdated(it.impressionData)
        }
        // Every DalvaVel outcome, including "not ready", ends the cycle.
        finishLoadCycle()
    }

    /**
     * The loading guard makes a second call a no-op. For example, after interruptAuction has
     * closed the cycle, setLoading(false) has already disposed the DalvaVel subscription.
     */
    fun finishLoadCycle() {
        if (!loading) return
        AdLog.logInfo("$logTag Load cycle finished ${impressionIdHolder.id}")
        // Returns null when there is no attempt data; the attempt is then only logged as a
        // warning.
        val attemptData = attemptTracker.finishAttempt()
        if (attemptData == null) {
            AdLog.logWarning("Can't log controller attempt: no data found")
        } else {
            logger.report(attemptData)
        }
        // Loading is cleared before the callbacks run, so a callback that calls load() after a
        // failure is not rejected as "already loading".
        setLoading(false)
        // Success is decided only by whether a banner is held, whichever stage supplied it; on
        // success onLoadCompleted fires before onBannerReady.
        currentBanner?.let {
            logger.logLoaded(it.impressionData)
            callback.onLoadCompleted()
            callback.onBannerReady()
        } ?: run {
            logger.logFailed(impressionIdHolder.id)
            callback.onLoadFailed()
        }
    }

    fun getCurrentBanner(): BannerAd? {
        return currentBanner
    }

    /**
     * A non-null banner is ignored while one is showing. Passing null always destroys the current
     * banner, even a showing one, which is how hideBanner works.
     */
    fun setCurrentBanner(banner: BannerAd?) {
        if (banner != null && isShowing) {
            AdLog.logFine("$logTag Already showing, set banner is skipped")
            return
        }
        currentBanner?.destroy()
        currentBanner = banner
        // Clearing stops here, without a revenue subscription.
        if (banner == null) return
        // revenue is reported when the banner state becomes 1
        banner.getState().doOnNext { if (it == 1) revenueSubject.onNext(banner.impressionData.revenue) }.subscribe()
    }

    /**
     * Setting this to false disposes the running stage, so none of its finish methods run
     * afterwards; setting it to true starts nothing by itself.
     */
    fun setLoading(value: Boolean) {
        loading = value
        if (!value) {
            loadDisposable?.dispose()
            loadDisposable = null
        }
    }

    /**
     * Returns false when nothing is ready; otherwise it returns what the banner's own show()
     * reports.
     */
    fun show(): Boolean {
        val logger = AdLog
        if (!isReadyToLoad) {
            logger.logFine("$logTag Show skipped: either loading or already showing")
            return false
        }
        logger.logInfo("$logTag Show")
        // Keeps the current load cycle's result: a DalvaVel winner replaces the banner before it is
        // shown, and the cycle is closed if a banner exists.
        interruptAuction(purposeToShow = false)
        // The next load() resets the impression id because of this flag.
        showRequested = true
        return currentBanner?.show() == true
    }

    /**
     * Starts to load banner ad if it's not already shown or loading
     */
    fun load() {
        // A load is rejected while loading, while showing, or while a banner is held. After a
        // show, hideBanner must clear the slot before a new cycle can start.
        val logger = AdLog
        when {
            loading -> logger.logInfo("$logTag Load attempt failed: already loading.")
            currentBanner?.isShowing == true -> logger.logInfo("$logTag Load attempt failed: already showing")
            currentBanner != null -> logger.logInfo("$logTag Load attempt failed: already loaded")
            else -> {
                setLoading(true)
                if (showRequested) {
                    showRequested = false
                    // The id changes only after a show, so reloading after a failed cycle reuses
                    // the same impression id.
                    impressionIdHolder.reset()
                }
                logger.logInfo("$logTag Load cycle started ${impressionIdHolder.id}")
                this@BannerController.logger.logRequested(impressionIdHolder.id)
                // The attempt must exist before loadPreBid, so that its startProvider call is
                // recorded under this attempt.
                attemptTracker.startAttempt(impressionIdHolder.id)
                loadPreBid()
            }
        }
    }

    /**
     * Destroys the current banner, if there is one
     */
    internal fun hideBanner() {
        // This goes through setCurrentBanner(null), which destroys the banner even if it is
        // showing.
        val logger = AdLog
        currentBanner?.let {
            logger.logInfo("$logTag Hide")
            setCurrentBanner(null)
        } ?: logger.logFine("$logTag Hide skipped, banner not showing")
    }

    /**
     * Does nothing unless loading. With purposeToShow true, any DalvaVel winner is destroyed, the
     * cycle is closed (reported as a success if a banner was held) and then the banner is hidden.
     */
    fun interruptAuction(purposeToShow: Boolean) {
        if (!loading) return
        val logger = AdLog
        if (purposeToShow) {
            logger.logInfo("$logTag Load cycle interrupted")
            (dalvaVelAuction?.cancel() as? AuctionResult.Success<BannerAd>)?.ad?.destroy()
            dalvaVelAuction = null
            finishLoadCycle()
            hideBanner()
        } else {
            // With purposeToShow false, a DalvaVel winner is adopted as the current banner,
            // replacing the Mediator one.
            if (dalvaVelAuction?.hasWinner == true || currentBanner != null) {
                logger.logFine("$logTag DalvaVel auction interrupted")
                (dalvaVelAuction?.cancel() as? AuctionResult.Success<BannerAd>)?.let { setCurrentBanner(it.ad) }
            }
            // The auction is dropped even when neither condition held; its subscription stays
            // live, and finishDalvaVel still ends that cycle.
            dalvaVelAuction = null
            // The cycle is closed only if a banner is now held; finishLoadCycle disposes the
            // remaining DalvaVel subscription.
            currentBanner?.let {
                logger.logInfo("$logTag Load cycle interrupted")
                finishLoadCycle()
            }
        }
    }
}
