package ads.interstitial.flow

import android.app.Activity
import ads.manager.AdProvider
import ads.manager.AdType
import attempt.ControllerAttemptTracker
import app.sdk.ads.controller.analytics.attempt.toCpm
import app.sdk.ads.controller.analytics.attempt.toDouble
import app.interstitial.config.InterstitialConfig
import app.sdk.ads.controller.interstitial.di.LoaderDependencies
import app.sdk.ads.controller.interstitial.log.Logger
import app.ads.impression.ImpressionData
import app.sdk.ads.mediation.network.load.result.MediatorResult
import app.sdk.ads.observeActivity
import ad.auction.Auction
import app.sdk.ads.dalvavel.auction.AuctionResult
import app.bidding.Bid
import app.bidding.PreBidResult
import app.sdk.ads.utils.isMainThread
import lifecycle.activity.tracking.ActivityQueries
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class InterstitialLoader(
        di: LoaderDependencies
) : Loader {

    companion object {
        internal const val RESULT_SUCCESS = "success"
        internal const val RESULT_SHOWING = "showing"
        internal const val RESULT_NO_FILL = "no_fill"
        internal const val RESULT_WAIT_DALVAVEL = "wait_dalvavel"
        internal const val RESULT_PLACEMENT_DISABLED = "placement_disabled"
        internal const val RESULT_BACKGROUND = "background"
        internal const val RESULT_LEVEL_ATTEMPT = "level_attempt"

        private const val STATE_IDLE = "idle"
        private const val STATE_NO_CONNECTION = "no_connection"
        private const val STATE_BACKGROUND = "background"
        private const val STATE_MEDIATOR_NOT_INITIALIZED = "mediator_not_initialized"
        private const val STATE_LOADING_MEDIATOR = "loading_mediator"
        private const val STATE_LOADING_DALVAVEL = "loading_dalvavel"
        private const val STATE_LOADING_PREBID = "loading_prebid"
    }

    private val sdkSettings = di.sdkSettings
    private val adUnit = di.adUnit
    private val cacheTimer = di.cacheTimer
    private val clientLimits = di.clientLimits
    private val mediator = di.mediator
    private val dalvaVelProvider = di.dalvaVelProvider
    private val analytics = di.analytics
    private val clock = di.clock
    private val lastShowTimes = di.lastShowTimes
    private val stateReporter = di.stateReporter
    private val connectivity = di.connectivity
    private val appState = di.appState
    private val activityProvider: ActivityQueries = di.activityProvider
    private val userSettings = di.userSettings
    private val levelAttempts = di.levelAttempts

    @Volatile
    private var state = STATE_IDLE

    @Volatile
    private var loading: Boolean = false

    private var config: InterstitialConfig = di.config

    private val priceFloorSubject: PublishSubject<Double> = PublishSubject.create()
    private val priceFloorObservable: Observable<Double> = priceFloorSubject

    private var currentAd: Ad? = null
    private var cacheDisposable: Disposable? = null
    private var mediatorDisposable: Disposable? = null

    private var dalvaVelAuction: Auction<Ad>? = null

    private val attemptTracker =
        ControllerAttemptTracker(AdType.INTERSTITIAL, clock, Logger.log)

    init {
        sdkSettings.observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onEnabledChanged(it) }
            .subscribe()

        appState.asObservable(sendCurrent = true)
            .doOnNext { onCommand(it) }
            .subscribe()

        connectivity.observeNetworkAvailable()
            .skip(1L)
            .filter { it }
            .doOnNext { onNetworkAvailable(it) }
            .subscribe()

        mediator.observeInitialized()
            .doOnComplete { onMediatorReady() }
            .subscribe()
    }

    override fun getPriceFloorObservable(): Observable<Double> = priceFloorObservable

    /**
     * Only an ad that is currently available (showing) yields impression data; a cached ad that is
     * not shown returns null.
     */
    override fun getCurrentAd(): ImpressionData? = currentAd
        ?.takeIf { it.isAvailable() }
        ?.getImpressionData()

    override fun getStateObservable(): Observable<Int> = stateReporter.observe()

    override fun onForeground() {
        sdkSettings.setClientEnabled(true)
    }

    override fun onBackground() {
        sdkSettings.setClientEnabled(false)
    }

    fun getConfig(): InterstitialConfig = config

    /**
     * Equal configs are ignored so providers are not set up again; a new config updates the server
     * switch, which may start or stop loading.
     */
    override fun setConfig(value: InterstitialConfig) {
        if (config == value) {
            return
        }

        Logger.log.logInfo("New config received: $value")
        this.config = value
        sdkSettings.setServerEnabled(value.isEnabled)
        cacheTimer.setStrategy(value.retryStrategy)
        clientLimits.setConfig(value.preBidConfig)
        dalvaVelProvider.setProviderConfig(value.dalvaVelConfig)
    }

    private fun onEnabledChanged(enabled: Boolean) {
        if (enabled) {
            tryLoad()
        } else {
            interruptLoad(destroyAuctionAd = true)
            // A cached ad that is not shown is dropped when disabled; an ad that is showing is
            // kept until its state ends it.
            if (currentAd?.isAvailable() == false) {
                setCurrentAd(null)
            }
        }
    }

    // Application state codes: 101 starts loading, 100 cancels the scheduled reload
    private fun onCommand(command: Int?) {
        when (command) {
            101 -> tryLoad()
            100 -> cancelScheduledLoad()
        }
    }

    private fun onNetworkAvailable(networkAvailable: Boolean) {
        tryLoad()
    }

    private fun onMediatorReady() {
        tryLoad()
    }

    private fun onCacheTimeout() {
        tryLoad()
    }

    /**
     * Ready means an ad is held and the placement is set up; level-attempt and time limits are
     * checked only in show.
     */
    override fun isReady(placement: String): Boolean = currentAd != null && getConfig().hasPlacement(placement)

    override fun show(placement: String): Boolean {
        Logger.log.logInfo("Show attempt")

        if (!sdkSettings.isServerEnabled) {
            Logger.log.logInfo("Show attempt failed: disabled on server.")
            return false
        }

        if (!sdkSettings.isClientEnabled) {
            Logger.log.logInfo("Show attempt failed: disabled locally.")
            return false
        }

        if (getConfig().showWithoutConnection.not() && connectivity.isNetworkAvailable().not()) {
            Logger.log.logInfo("Show attempt failed: network is not available")
            return false
        }

        // Example: delay 30000 and the last interstitial 10000 ago blocks this show; the rewarded
        // delay works the same way.
        if (clock.now() - lastShowTimes.interstitialTime() < getConfig().delay) {
            Logger.log.logInfo("Show attempt failed: limited by interstitial.")
            analytics.logLimited(placement, "inter_time", getConfig().delay)
            return false
        }

        if (clock.now() - lastShowTimes.rewardedTime() < getConfig().rewardedDelay) {
            Logger.log.logInfo("Show attempt failed: limited by rewarded.")
            analytics.logLimited(placement, "rewarded_time", getConfig().rewardedDelay)
            return false
        }

        analytics.logNeeded(placement)

        val activity: Activity? = activityProvider.resumedActivity

        val result = when {
            isBlockedByLevelAttempt(placement) -> {
                Logger.log.logInfo("Show attempt failed: blocked by level attempt")
                RESULT_LEVEL_ATTEMPT
            }
            getConfig().hasPlacement(placement).not() -> {
                Logger.log.logInfo("Show attempt failed: placement $placement disabled.")
                RESULT_PLACEMENT_DISABLED
            }
            activity == null -> {
                Logger.log.logInfo("Show attempt failed: no resumed activity.")
                RESULT_BACKGROUND
            }
            // isAvailable() is true while an ad is being shown, so a second show is refused
            // instead of showing the same ad twice.
            currentAd?.isAvailable() == true -> {
                Logger.log.logWarning("Show attempt failed: already showing.")
                RESULT_SHOWING
            }
            isMainThread() -> {
                when {
                    // With post-bid waiting on, a show during loading is refused: it returns
                    // RESULT_WAIT_DALVAVEL if an ad is already cached, or else the current load
                    // state such as "loading_prebid".
                    loading && getConfig().shouldWaitDalvaVel -> {
                        Logger.log.logInfo("Show attempt failed: load in progress")
                        currentAd?.let { RESULT_WAIT_DALVAVEL } ?: state
                    }
                    else -> {
                        interruptLoad(destroyAuctionAd = false)
                        val showResult =
                                currentAd?.show(placement, activity) == true
                        if (showResult) {
                            userSettings.getEnabled().set(true)
                            adUnit.refresh()
                            RESULT_SUCCESS
                        } else {
                            Logger.log.logInfo("Show attempt failed: not cached.")
                            // A failed show reports the load state if a cycle or a precondition is
                            // pending, and RESULT_NO_FILL only when the loader is idle.
                            if (state != STATE_IDLE) state else RESULT_NO_FILL
                        }
                    }
                }
            }
            else -> {
                // Off the main thread the same show logic is run on the main thread and the caller
                // blocks until it ends; any error there counts as RESULT_NO_FILL.
                Single
                    .fromCallable {
                        when {
                            loading && getConfig().shouldWaitDalvaVel -> {
                                Logger.log.logInfo("Show attempt failed: load in progress")
                                currentAd?.let { RESULT_WAIT_DALVAVEL } ?: state
                            }
                            else -> {
                                interruptLoad(destroyAuctionAd = false)
                                val showResult =
                                        currentAd?.show(placement, activity) == true
                                if (showResult) {
                                    userSettings.getEnabled().set(true)
                                    adUnit.refresh()
                                    RESULT_SUCCESS
                                } else {
                                    Logger.log.logInfo("Show attempt failed: not cached.")
                                    if (state != STATE_IDLE) state else RESULT_NO_FILL
                                }
                            }
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(RESULT_NO_FILL)
                    .blockingGet()
            }
        }

        return if (result == RESULT_SUCCESS) {
            true
        } else {
            analytics.logNeededFailed(placement, result)
            false
        }
    }

    /**
     * Every load attempt first cancels a pending cache reload, so at most one reload timer is
     * active and a manual attempt replaces it.
     */
    private fun tryLoad() {
        Logger.log.logFine("Load attempt")

        cancelScheduledLoad()

        // Checks run in order and the first failing one wins; the last two leave the state as it
        // is, since a cycle is running or an ad is already cached.
        when {
            sdkSettings.isServerEnabled.not() -> {
                Logger.log.logInfo("Load attempt failed: disabled on server.")
            }
            sdkSettings.isClientEnabled.not() -> {
                Logger.log.logInfo("Load attempt failed: disabled locally.")
            }
            appState.isInForeground.not() -> {
                Logger.log.logInfo("Load attempt failed: app in background.")
                state = STATE_BACKGROUND
            }
            mediator.isInitialized().not() -> {
                Logger.log.logInfo("Load attempt failed: mediator not initialized.")
                state = STATE_MEDIATOR_NOT_INITIALIZED
            }
            connectivity.isNetworkAvailable().not() -> {
                Logger.log.logInfo("Load attempt failed: no connection.")
                state = STATE_NO_CONNECTION
            }
            loading -> {
                Logger.log.logInfo("Load attempt failed: already loading.")
            }
            currentAd != null -> {
                Logger.log.logInfo("Load attempt failed: already loaded.")
            }
            else -> {
                setLoading(true)
                Logger.log.logInfo("Load cycle started: ${adUnit.id}")

                analytics.logRequest(adUnit.id)
                attemptTracker.startAttempt(adUnit.id)

                // The cycle always runs on the main thread, so the state and disposable fields are
                // written from one thread.
                if (isMainThread()) {
                    loadPreBid()
                } else {
                    Completable.fromAction { loadPreBid() }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                }
            }
        }
    }

    /**
     * Each stage returns early if loading was cleared, so a late result from a cancelled stage
     * cannot restart the chain.
     */
    private fun loadPreBid() {
        if (loading.not()) {
            return
        }

        this.state = STATE_LOADING_PREBID
        Logger.log.logFine("Load PreBid block")
        // Stages run in a fixed order: pre-bid, then mediator with the bid, then post-bid with the
        // mediator ad's revenue as price floor. Each stage's report moves the chain on, on success
        // or failure.
        attemptTracker.startProvider(AdProvider.PREBID)

        if (mediator.isAvailable(AdType.INTERSTITIAL)) {
            // All stages store their subscription in mediatorDisposable, so setLoading(false)
            // disposes whichever stage is still running.
            mediatorDisposable = clientLimits.load(adUnit.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onPreBidResult, ::onPreBidError)
        } else {
            Logger.log.logInfo("Mediator disabled or not ready")
            reportPreBidResult(message = "Mediator disabled or not ready")
        }
    }

    private fun loadMediator(bid: Bid?) {
        if (loading.not()) {
            return
        }

        this.state = STATE_LOADING_MEDIATOR
        Logger.log.logFine("Load Mediator block with bid: $bid")

        if (mediator.isAvailable(AdType.INTERSTITIAL)) {
            mediatorDisposable = activityProvider.observeActivity()
                .firstOrError()
                .flatMap { requestMediator(bid, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onMediatorResult, ::onMediatorError)
        } else {
            // The provider start is still recorded when the mediator is skipped, so the attempt
            // tracker sees a start and finish for every provider.
            attemptTracker.startProvider(AdProvider.MEDIATOR)
            Logger.log.logInfo("Mediator disabled or not ready")
            reportMediatorResult(message = "Mediator disabled or not ready")
        }
    }

    private fun loadDalvaVel(priceFloor: Double?) {
        if (loading.not()) {
            return
        }

        this.state = STATE_LOADING_DALVAVEL
        Logger.log.logFine("Load DalvaVel block with priceFloor: $priceFloor")

        if (dalvaVelProvider.isReady()) {
            mediatorDisposable = activityProvider.observeActivity()
                .firstOrError()
                .flatMap { requestDalvaVel(priceFloor, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDalvaVelResult, ::onDalvaVelError)
        } else {
            Logger.log.logInfo("DalvaVel disabled")
            attemptTracker.startProvider(AdProvider.DALVAVEL)
            reportDalvaVelResult(message = "Provider disabled.")
        }
    }

    private fun requestMediator(bid: Bid?, activity: Activity): Single<MediatorResult> {
        attemptTracker.startProvider(AdProvider.MEDIATOR)
        return mediator.load(activity, adUnit.id, bid)
    }

    private fun requestDalvaVel(priceFloor: Double?, activity: Activity): Single<AuctionResult<Ad>> {
        attemptTracker.startProvider(AdProvider.DALVAVEL)
        return dalvaVelProvider
            .createImpression(activity, adUnit.id, priceFloor)
            .apply { dalvaVelAuction = this }
            .start()
    }

    private fun onPreBidResult(result: PreBidResult) {
        if (result is PreBidResult.PreBidSuccess) {
            Logger.log.logInfo("PreBid finished with $result")
            reportPreBidResult(bid = result.bid)
        } else if (result is PreBidResult.PreBidFailure) {
            Logger.log.logInfo("PreBid finished without bid: ${result.error}")
            reportPreBidResult(message = result.error)
        }
    }

    private fun onPreBidError(throwable: Throwable) {
        Logger.log.logSevereError("PreBid finished with exception", throwable)
        reportPreBidResult(throwable = throwable)
    }

    private fun onMediatorResult(result: MediatorResult) {
        Logger.log.logInfo("Mediator finished with $result")
        if (result is MediatorResult.Success) {
            setCurrentAd(result.ad)
            // reportMediatorResult reads currentAd after setCurrentAd, so a success feeds its
            // revenue as the post-bid price floor; failures send a null floor.
            reportMediatorResult(ad = currentAd)
        } else if (result is MediatorResult.Failure) {
            reportMediatorResult(message = result.error)
        }
    }

    private fun onMediatorError(throwable: Throwable) {
        Logger.log.logSevereError("Mediator finished with exception", throwable)
        reportMediatorResult(throwable = throwable)
    }

    private fun onDalvaVelResult(result: AuctionResult<Ad>) {
        Logger.log.logInfo("DalvaVel finished with: $result")
        if (result is AuctionResult.Success) {
            // A post-bid winner replaces and destroys the mediator ad, because setCurrentAd
            // destroys the previous ad.
            setCurrentAd(result.ad)
            reportDalvaVelResult(ad = currentAd)
        } else if (result is AuctionResult.Failure) {
            reportDalvaVelResult(message = result.error)
        }
    }

    private fun onDalvaVelError(throwable: Throwable) {
        Logger.log.logSevereError("DalvaVel finished with exception", throwable)
        reportDalvaVelResult(throwable = throwable)
    }

    // Ad state codes; 3 also publishes the shown ad's revenue
    private fun onStateChanged(ad: Ad, newState: Int) {
        when (newState) {
            3 -> {
                // Revenue of the shown ad is published as the price floor, e.g. a 0.8 revenue show
                // emits 0.8 to subscribers.
                priceFloorSubject.onNext(ad.getImpressionData().revenue)
                stateReporter.report(newState)
            }
            1,
            4,
            6 -> {
                // These states end the current ad, so it is cleared and a new load starts at once.
                setCurrentAd(null)
                stateReporter.report(newState)
                tryLoad()
            }
            7 -> {
                // State 7 is reported only when no ad is held, so it is hidden while a replacement
                // ad is cached.
                if (currentAd == null) stateReporter.report(newState)
            }
            else -> stateReporter.report(newState)
        }
    }

    /**
     * Clearing loading also disposes the running stage subscription; setting it to true leaves the
     * field as it is.
     */
    private fun setLoading(value: Boolean) {
        if (!value) {
            mediatorDisposable?.dispose()
            mediatorDisposable = null
        }

        this.loading = value
    }

    private fun reportPreBidResult(bid: Bid? = null, message: String? = null, throwable: Throwable? = null) {
        val pricePoint = bid?.toDouble()
        attemptTracker.finishProvider(AdProvider.PREBID, bid?.adNetwork, pricePoint, message, throwable)
        loadMediator(bid = bid)
    }

    private fun reportMediatorResult(ad: Ad? = null, message: String? = null, throwable: Throwable? = null) {
        val pricePoint = ad?.getImpressionData()?.toCpm()
        attemptTracker.finishProvider(AdProvider.MEDIATOR, ad?.getImpressionData()?.adNetwork, pricePoint, message, throwable)
        loadDalvaVel(priceFloor = ad?.getImpressionData()?.revenue)
    }

    private fun reportDalvaVelResult(ad: Ad? = null, message: String? = null, throwable: Throwable? = null) {
        // The auction reference is dropped on every post-bid outcome, so a later interrupt never
        // cancels a finished auction.
        dalvaVelAuction = null

        val pricePoint = ad?.getImpressionData()?.toCpm()
        attemptTracker.finishProvider(AdProvider.DALVAVEL, ad?.getImpressionData()?.adNetwork, pricePoint, message, throwable)
        finishLoadCycle()
    }

    private fun cancelScheduledLoad() {
        cacheDisposable?.dispose()
        cacheDisposable = null
    }

    /**
     * The limit holds only until the first successful show; an attempt limit of 0 turns it off.
     */
    private fun isBlockedByLevelAttempt(placement: String): Boolean {
        val configLevelAttempt = getConfig().gameDataConfig.attemptLimit
        if (configLevelAttempt == 0) {
            return false
        }
        val isFirstShowSucceeded = userSettings.getEnabled().get()
        if (isFirstShowSucceeded) {
            return false
        }
        val clientLevelAttempt = levelAttempts.attemptCount
        val firstPlacements = getConfig().gameDataConfig.firstPlacements

        // Example with limit 3: attempts 0 to 2 are blocked; at exactly 3 only placements in
        // firstPlacements may show; above 3 every placement is allowed.
        return when {
            clientLevelAttempt < configLevelAttempt -> {
                Logger.log.logFine("Show attempt failed: first show not passed, limit not reached, " +
                        "clientLevelAttempt=$clientLevelAttempt, configLevelAttempt=$configLevelAttempt")
                true
            }
            clientLevelAttempt == configLevelAttempt && firstPlacements.isEmpty() -> {
                Logger.log.logFine("Show attempt failed: first show not passed, limit reached, " +
                        "but firstPlacements is empty, placement=$placement")
                true
            }
            clientLevelAttempt == configLevelAttempt && firstPlacements.contains(placement).not() -> {
                Logger.log.logFine("Show attempt failed: first show not passed, limit reached, " +
                        "but placement is not first, placement=$placement, firstPlacements=$firstPlacements")
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The guard makes a second finish a no-op, as when an interrupt and a late post-bid result
     * both close the same cycle.
     */
    private fun finishLoadCycle() {
        if (loading.not()) {
            return
        }

        this.state = STATE_IDLE
        Logger.log.logInfo("Load cycle finished: ${adUnit.id}")

        val attemptResult = attemptTracker.finishAttempt()
        if (attemptResult == null) {
            Logger.log.logWarning("Can't log controller attempt: no data found")
        } else {
            analytics.logAttempt(attemptResult)
        }

        // Loading is cleared before the reload is scheduled, so a timer that fires soon can start
        // a new cycle.
        setLoading(false)

        // A cached ad resets the retry timer; no ad schedules a reload with the next delay from
        // the retry strategy.
        if (currentAd != null) {
            analytics.logCached(currentAd!!.getImpressionData())
            cacheTimer.reset()
        } else {
            analytics.logFailed(adUnit.id)
            scheduleCacheReload()
        }
    }

    private fun interruptLoad(destroyAuctionAd: Boolean) {
        if (loading.not()) {
            return
        }

        if (destroyAuctionAd) {
            Logger.log.logInfo("Load cycle interrupted: ${adUnit.id}")
            val auctionResult = dalvaVelAuction?.cancel()
            (auctionResult as? AuctionResult.Success<Ad>)?.ad?.destroy()
            dalvaVelAuction = null
            // When destroying, any ad the post-bid auction already won is destroyed before the
            // cycle is closed, so an ad that loaded after the disable is never kept or leaked.
            finishLoadCycle()

        } else {
            // Before a show, a finished post-bid winner is kept by making it the current ad; the
            // cycle is closed only when some ad exists, otherwise loading keeps going and show
            // reports the current state.
            if (dalvaVelAuction?.hasWinner() == true || currentAd != null) {
                Logger.log.logFine("DalvaVel auction interrupted")
                val auctionResult = dalvaVelAuction?.cancel()
                val auctionResultAd = (auctionResult as? AuctionResult.Success<Ad>)?.ad

                if (auctionResultAd != null) {
                    setCurrentAd(auctionResultAd)
                }
            }
            dalvaVelAuction = null

            if (currentAd != null) {
                Logger.log.logInfo("Load cycle interrupted: ${adUnit.id}")
                finishLoadCycle()
            }
        }
    }

    /**
     * The delay is in milliseconds; the timer ends in tryLoad, which first disposes this same
     * timer.
     */
    private fun scheduleCacheReload() {
        val cacheTime = cacheTimer.nextDelay()
        Logger.log.logFine("Schedule cache in: $cacheTime")
        cacheDisposable = Completable
            .timer(cacheTime, TimeUnit.MILLISECONDS)
            .doOnComplete { onCacheTimeout() }
            .subscribe()
    }

    /**
     * The previous ad is always destroyed, even when the new one is null, so only one ad is held
     * at a time.
     */
    private fun setCurrentAd(newAd: Ad?) {
        val oldAd = currentAd
        oldAd?.destroy()

        currentAd = newAd

        // Each new ad's state stream is followed on the main thread so that onStateChanged runs
        // together with the load logic.
        newAd ?: return
        newAd.observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onStateChanged(newAd, it) }
            .subscribe()
    }

}
