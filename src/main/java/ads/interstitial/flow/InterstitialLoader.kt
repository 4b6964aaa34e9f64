/*
 * Runs interstitial loading as a chain of three steps and keeps at most one cached ad in
 * currentAd. A load cycle asks for a pre-bid, then loads through the mediator with that bid, then
 * runs a DalvaVel auction whose floor is the mediator ad's revenue. Loads start on enable changes,
 * app command 101, the network coming back, mediator initialization, the retry timer, and some ad
 * state changes. canShow checks the switches, connectivity, show intervals and level attempts,
 * then interrupts any load and shows the cached ad on the main thread. All steps share loading,
 * state and mediatorDisposable, and each step returns at once when loading is false, so clearing
 * it ends the chain.
 */
package ads.interstitial.flow

import android.app.Activity
import ads.manager.AdProvider
import ads.manager.AdType
import attempt.ControllerAttemptTracker
import attempt.cpm
import attempt.cpmDouble
import app.interstitial.config.InterstitialConfig
import app.interstitial.di.InterstitialDependencies
import app.interstitial.info.Logger2 as Logger
import app.ads.impression.ImpressionData
import ads.mopub.ext.InterstitialProviderResult as MediatorResult
import ads.manager.activeActivities
import ad.auction.Auction
import ad.auction.AuctionResult2 as AuctionResult
import app.bidding.Bid
import app.bidding.PreBidResult
import app.reactive.ThreadUtils
import lifecycle.activity.tracking.ActivityQueries
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Takes every collaborator from di once, at construction. The init block subscribes to four
 * streams, so a load can start while the object is still being built.
 */
internal class InterstitialLoader(
        di: InterstitialDependencies
) : InterstitialAdapter {

    companion object {
        /**
         * Reasons passed to analytics.logNeededFailed when a show is refused. canShow returns true
         * only for RESULT_SUCCESS. A load state string from below can also be passed as the
         * reason.
         */
        internal const val RESULT_SUCCESS = "success"
        internal const val RESULT_SHOWING = "showing"
        internal const val RESULT_NO_FILL = "no_fill"
        internal const val RESULT_WAIT_DALVAVEL = "wait_dalvavel"
        internal const val RESULT_PLACEMENT_DISABLED = "placement_disabled"
        internal const val RESULT_BACKGROUND = "background"
        internal const val RESULT_LEVEL_ATTEMPT = "level_attempt"

        /**
         * Values held by state. canShow reports them as failure reasons, so they also act as
         * analytics results. STATE_BACKGROUND and RESULT_BACKGROUND have the same text.
         */
        private const val STATE_IDLE = "idle"
        private const val STATE_NO_CONNECTION = "no_connection"
        private const val STATE_BACKGROUND = "background"
        private const val STATE_MEDIATOR_NOT_INITIALIZED = "mediator_not_initialized"
        private const val STATE_LOADING_MEDIATOR = "loading_mediator"
        private const val STATE_LOADING_DALVAVEL = "loading_dalvavel"
        private const val STATE_LOADING_PREBID = "loading_prebid"
    }

    /**
     * Each di property is read once here, so these fields keep the objects di returned at
     * construction.
     */
    private val sdkSettings = di.toggle
    private val adUnit = di.impressionIdHolder
    private val cacheTimer = di.retryTimeout
    private val clientLimits = di.preBidManager
    private val mediator = di.mediatorInterstitialManager
    private val dalvaVelProvider = di.dalvaVelManager
    private val analytics = di.logger
    private val clock = di.calendar
    private val lastShowTimes = di.adStats
    private val stateReporter = di.callback
    private val connectivity = di.connectionManager
    private val appState = di.applicationTracker
    private val activityProvider: ActivityQueries = di.activityTracker
    private val userSettings = di.settings
    private val levelAttempts = di.gameDataController

    /**
     * Holds the name of the current load step, or why the last tryLoad stopped. It is reset to
     * idle only by finishLoadCycle. It is volatile because canShow may read it from a non-main
     * thread.
     */
    @Volatile
    private var state = STATE_IDLE

    /**
     * Set in tryLoad when a cycle starts and cleared only in finishLoadCycle. Every provider step
     * checks it first, so clearing it stops the rest of the chain.
     */
    @Volatile
    private var loading: Boolean = false

    /**
     * Replaced only through setConfig, and only when the new value differs from the current one.
     */
    private var config: InterstitialConfig = di.initialConfig

    /**
     * Emits the revenue of an ad that reaches state 3. Because it is a PublishSubject, a
     * subscriber from observeEcpm gets no values emitted before it subscribed.
     */
    private val priceFloorSubject: PublishSubject<Double> = PublishSubject.create()
    private val priceFloorObservable: Observable<Double> = priceFloorSubject

    /**
     * The single cached ad. It changes only through setCurrentAd, which destroys the previous ad.
     */
    private var currentAd: Ad2? = null
    /**
     * The pending retry timer from scheduleCacheReload. Each tryLoad and command 100 dispose it.
     */
    private var cacheDisposable: Disposable? = null
    /**
     * Holds whichever provider request is in flight; the pre-bid, mediator and DalvaVel steps all
     * reuse this one slot. setLoading(false) disposes it.
     */
    private var mediatorDisposable: Disposable? = null

    /**
     * The running DalvaVel auction, kept so that interruptLoad can cancel it and take its winner.
     * reportDalvaVelResult and interruptLoad clear it.
     */
    private var dalvaVelAuction: Auction<Ad2>? = null

    /**
     * Records one attempt per load cycle, with a start and finish for each provider.
     * finishLoadCycle reads the result through finishAttempt.
     */
    private val attemptTracker =
        ControllerAttemptTracker(AdType.INTERSTITIAL, clock, Logger)

    init {
        // Enable changes are handled on the main thread, so tryLoad and interruptLoad run there
        // for this trigger.
        sdkSettings.observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onEnabledChanged(it) }
            .subscribe()

        // Starting with the last known state lets an app already in the foreground deliver its
        // command as soon as the object is built.
        appState.asObservable(startWithLastKnownState = true)
            .doOnNext { onCommand(it) }
            .subscribe()

        // skip(1) drops the first emitted value and the filter keeps only true values, so a load
        // is tried only when the network becomes available later.
        connectivity.observeNetworkAvailable()
            .skip(1L)
            .filter { it }
            .doOnNext { onNetworkAvailable(it) }
            .subscribe()

        // Only completion of the initialization stream triggers a load; emitted items are ignored.
        mediator.observeInitialization()
            .doOnComplete { onMediatorReady() }
            .subscribe()
    }

    override fun observeEcpm(): Observable<Double> = priceFloorObservable

    /**
     * Returns the cached ad's analytics only while isActive() is true (the ad is showing);
     * otherwise it returns null.
     */
    override val lastImpression: ImpressionData? get() = currentAd
        ?.takeIf { it.isActive() }
        ?.getAnalytics()

    override fun observeStateEvents(): Observable<Int> = stateReporter.state

    /**
     * request and dismiss only flip the client switch. Loading or interrupting follows through
     * observeEnabled and onEnabledChanged.
     */
    override fun request() {
        sdkSettings.setClientEnabled(true)
    }

    override fun dismiss() {
        sdkSettings.setClientEnabled(false)
    }

    fun getConfig(): InterstitialConfig = config

    /**
     * The equality check skips repeated pushes of the same config. The server switch set here can
     * fire onEnabledChanged, which then loads or interrupts with the new config already stored.
     */
    override fun setConfig(value: InterstitialConfig) {
        if (config == value) {
            return
        }

        Logger.logInfo("New config received: $value")
        this.config = value
        sdkSettings.setServerEnabled(value.isEnabled)
        cacheTimer.setStrategy(value.retryStrategy)
        clientLimits.updateConfig(value.preBidConfig)
        dalvaVelProvider.providerConfig = value.dalvaVelConfig
    }

    /**
     * Disabling ends any load and destroys a pending auction winner. It drops the cached ad only
     * when that ad is not showing, so an ad on screen is left to finish.
     */
    private fun onEnabledChanged(enabled: Boolean) {
        if (enabled) {
            tryLoad()
        } else {
            interruptLoad(destroyAuctionAd = true)
            if (currentAd?.isActive() == false) {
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

    /**
     * The filter in init lets only true through, so networkAvailable is true here.
     */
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
     * Checks only that an ad is cached and the placement is configured. Switches, intervals and
     * level attempts are not checked here.
     */
    override fun isAdAvailable(placement: String): Boolean = currentAd != null && getConfig().hasPlacement(placement)

    override fun canShow(placement: String): Boolean {
        Logger.logInfo("Show attempt")

        if (!sdkSettings.isServerEnabled()) {
            Logger.logInfo("Show attempt failed: disabled on server.")
            return false
        }

        if (!sdkSettings.isClientEnabled()) {
            Logger.logInfo("Show attempt failed: disabled locally.")
            return false
        }

        if (getConfig().showWithoutConnection.not() && connectivity.isNetworkAvailable().not()) {
            Logger.logInfo("Show attempt failed: network is not available")
            return false
        }

        // Interval guard. For example, with delay 30 and 10 units since the last interstitial, 10
        // < 30 refuses the show and logs "inter_time". The rewarded check below works the same way
        // against rewardedTime.
        if (clock.now() - lastShowTimes.interstitialTime < getConfig().delay) {
            Logger.logInfo("Show attempt failed: limited by interstitial.")
            analytics.logLimited(placement, "inter_time", getConfig().delay)
            return false
        }

        if (clock.now() - lastShowTimes.rewardedTime < getConfig().rewardedDelay) {
            Logger.logInfo("Show attempt failed: limited by rewarded.")
            analytics.logLimited(placement, "rewarded_time", getConfig().rewardedDelay)
            return false
        }

        // logNeeded is reached only after the global gates above pass. Any refusal after this
        // point is logged through logNeededFailed with its result string.
        analytics.logNeeded(placement)

        val activity: Activity? = activityProvider.resumedActivity

        // The branches are tried in order: level attempt, placement, resumed activity, already
        // showing, then the actual show.
        val result = when {
            isBlockedByLevelAttempt(placement) -> {
                Logger.logInfo("Show attempt failed: blocked by level attempt")
                RESULT_LEVEL_ATTEMPT
            }
            getConfig().hasPlacement(placement).not() -> {
                Logger.logInfo("Show attempt failed: placement $placement disabled.")
                RESULT_PLACEMENT_DISABLED
            }
            activity == null -> {
                Logger.logInfo("Show attempt failed: no resumed activity.")
                RESULT_BACKGROUND
            }
            // isActive() is true while an ad is being shown, so a second show is refused
            // instead of showing the same ad twice.
            currentAd?.isActive() == true -> {
                Logger.logWarning("Show attempt failed: already showing.")
                RESULT_SHOWING
            }
            // On the main thread the show runs directly. Otherwise the same block is scheduled on
            // the main thread and the caller blocks for its result, and any error becomes
            // RESULT_NO_FILL.
            ThreadUtils.isOnMainThread -> {
                when {
                    // With post-bid waiting on, a show during loading is refused: it returns
                    // RESULT_WAIT_DALVAVEL if an ad is already cached, or else the current load
                    // state such as "loading_prebid".
                    loading && getConfig().shouldWaitDalvaVel -> {
                        Logger.logInfo("Show attempt failed: load in progress")
                        currentAd?.let { RESULT_WAIT_DALVAVEL } ?: state
                    }
                    else -> {
                        // With destroyAuctionAd false, a DalvaVel winner becomes currentAd and the
                        // cycle ends once an ad is cached, so the show below can use it.
                        interruptLoad(destroyAuctionAd = false)
                        val showResult =
                                currentAd?.show(placement, activity) == true
                        if (showResult) {
                            // Records that a show has succeeded, which turns off
                            // isBlockedByLevelAttempt for good, and resets adUnit.
                            userSettings.getEnabled().set(true)
                            adUnit.reset()
                            RESULT_SUCCESS
                        } else {
                            Logger.logInfo("Show attempt failed: not cached.")
                            // With no cached ad, the reason is the current load state, for example
                            // "no_connection" left by a blocked tryLoad. If state is idle, the
                            // reason is RESULT_NO_FILL.
                            if (state != STATE_IDLE) state else RESULT_NO_FILL
                        }
                    }
                }
            }
            else -> {
                Single
                    .fromCallable {
                        when {
                            loading && getConfig().shouldWaitDalvaVel -> {
                                Logger.logInfo("Show attempt failed: load in progress")
                                currentAd?.let { RESULT_WAIT_DALVAVEL } ?: state
                            }
                            else -> {
                                interruptLoad(destroyAuctionAd = false)
                                val showResult =
                                        currentAd?.show(placement, activity) == true
                                if (showResult) {
                                    userSettings.getEnabled().set(true)
                                    adUnit.reset()
                                    RESULT_SUCCESS
                                } else {
                                    Logger.logInfo("Show attempt failed: not cached.")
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

        // Only RESULT_SUCCESS counts as shown. Any other string is logged as the failure reason.
        return if (result == RESULT_SUCCESS) {
            true
        } else {
            analytics.logNeededFailed(placement, result)
            false
        }
    }

    /**
     * Cancels the retry timer first, so any trigger replaces a pending retry. Guards are checked
     * in order. Only the background, mediator and connection guards record a state; disabled
     * switches, an ongoing load or a cached ad leave state unchanged.
     */
    private fun tryLoad() {
        Logger.logFine("Load attempt")

        cancelScheduledLoad()

        when {
            sdkSettings.isServerEnabled().not() -> {
                Logger.logInfo("Load attempt failed: disabled on server.")
            }
            sdkSettings.isClientEnabled().not() -> {
                Logger.logInfo("Load attempt failed: disabled locally.")
            }
            appState.isInForeground().not() -> {
                Logger.logInfo("Load attempt failed: app in background.")
                state = STATE_BACKGROUND
            }
            mediator.isInitialized().not() -> {
                Logger.logInfo("Load attempt failed: mediator not initialized.")
                state = STATE_MEDIATOR_NOT_INITIALIZED
            }
            connectivity.isNetworkAvailable().not() -> {
                Logger.logInfo("Load attempt failed: no connection.")
                state = STATE_NO_CONNECTION
            }
            loading -> {
                Logger.logInfo("Load attempt failed: already loading.")
            }
            currentAd != null -> {
                Logger.logInfo("Load attempt failed: already loaded.")
            }
            else -> {
                setLoading(true)
                Logger.logInfo("Load cycle started: ${adUnit.id}")

                analytics.logRequest(adUnit.id)
                attemptTracker.startAttempt(adUnit.id)

                // Retry timers fire off the main thread, so the chain is moved onto it. Provider
                // steps and their callbacks then run on the main thread.
                if (ThreadUtils.isOnMainThread) {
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
     * A bid is requested only when the mediator is ready. Otherwise the pre-bid step ends with a
     * message and the chain moves straight on to the mediator step.
     */
    private fun loadPreBid() {
        if (loading.not()) {
            return
        }

        this.state = STATE_LOADING_PREBID
        Logger.logFine("Load PreBid block")
        attemptTracker.startProvider(AdProvider.PREBID)

        if (mediator.isReady(AdType.INTERSTITIAL)) {
            mediatorDisposable = clientLimits.requestBid(adUnit.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onPreBidResult, ::onPreBidError)
        } else {
            Logger.logInfo("Mediator disabled or not ready")
            reportPreBidResult(message = "Mediator disabled or not ready")
        }
    }

    /**
     * The bid may be null. The load waits for the first active activity. When the mediator is not
     * ready, the provider is started and finished right away so the tracker still holds an entry
     * for it.
     */
    private fun loadMediator(bid: Bid?) {
        if (loading.not()) {
            return
        }

        this.state = STATE_LOADING_MEDIATOR
        Logger.logFine("Load Mediator block with bid: $bid")

        if (mediator.isReady(AdType.INTERSTITIAL)) {
            mediatorDisposable = activityProvider.activeActivities()
                .firstOrError()
                .flatMap { requestMediator(bid, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onMediatorResult, ::onMediatorError)
        } else {
            attemptTracker.startProvider(AdProvider.MEDIATOR)
            Logger.logInfo("Mediator disabled or not ready")
            reportMediatorResult(message = "Mediator disabled or not ready")
        }
    }

    /**
     * priceFloor is the mediator ad's revenue, or null when the mediator step produced no ad.
     */
    private fun loadDalvaVel(priceFloor: Double?) {
        if (loading.not()) {
            return
        }

        this.state = STATE_LOADING_DALVAVEL
        Logger.logFine("Load DalvaVel block with priceFloor: $priceFloor")

        if (dalvaVelProvider.isReady) {
            mediatorDisposable = activityProvider.activeActivities()
                .firstOrError()
                .flatMap { requestDalvaVel(priceFloor, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDalvaVelResult, ::onDalvaVelError)
        } else {
            Logger.logInfo("DalvaVel disabled")
            attemptTracker.startProvider(AdProvider.DALVAVEL)
            reportDalvaVelResult(message = "Provider disabled.")
        }
    }

    /**
     * The provider's start is recorded only once an activity is available, so the wait for it is
     * not counted.
     */
    private fun requestMediator(bid: Bid?, activity: Activity): Single<MediatorResult> {
        attemptTracker.startProvider(AdProvider.MEDIATOR)
        return mediator.loadInterstitial(activity, adUnit.id, bid)
    }

    /**
     * The auction is stored before start() so that interruptLoad can cancel it while it runs.
     */
    private fun requestDalvaVel(priceFloor: Double?, activity: Activity): Single<AuctionResult<Ad2>> {
        attemptTracker.startProvider(AdProvider.DALVAVEL)
        return dalvaVelProvider
            .createImpression(activity, adUnit.id, priceFloor)
            .apply { dalvaVelAuction = this }
            .start()
    }

    /**
     * Success forwards the bid and failure forwards its error text; both continue to the mediator
     * step.
     */
    private fun onPreBidResult(result: PreBidResult) {
        if (result is PreBidResult.PreBidSuccess) {
            Logger.logInfo("PreBid finished with $result")
            reportPreBidResult(bid = result.bid)
        } else if (result is PreBidResult.PreBidFailure) {
            Logger.logInfo("PreBid finished without bid: ${result.error}")
            reportPreBidResult(message = result.error)
        }
    }

    private fun onPreBidError(throwable: Throwable) {
        Logger.logSevereError("PreBid finished with exception", throwable)
        reportPreBidResult(throwable = throwable)
    }

    /**
     * On success the ad is cached first, so the DalvaVel step that follows gets its revenue as the
     * floor.
     */
    private fun onMediatorResult(result: MediatorResult) {
        Logger.logInfo("Mediator finished with $result")
        if (result is MediatorResult.Success) {
            setCurrentAd(result.interstitial)
            reportMediatorResult(ad = currentAd)
        } else if (result is MediatorResult.Fail) {
            reportMediatorResult(message = result.error)
        }
    }

    private fun onMediatorError(throwable: Throwable) {
        Logger.logSevereError("Mediator finished with exception", throwable)
        reportMediatorResult(throwable = throwable)
    }

    /**
     * A DalvaVel winner replaces the mediator ad through setCurrentAd, which destroys the mediator
     * ad.
     */
    private fun onDalvaVelResult(result: AuctionResult<Ad2>) {
        Logger.logInfo("DalvaVel finished with: $result")
        if (result is AuctionResult.Success) {
            setCurrentAd(result.ad)
            reportDalvaVelResult(ad = currentAd)
        } else if (result is AuctionResult.Failure) {
            reportDalvaVelResult(message = result.error)
        }
    }

    private fun onDalvaVelError(throwable: Throwable) {
        Logger.logSevereError("DalvaVel finished with exception", throwable)
        reportDalvaVelResult(throwable = throwable)
    }

    // Ad state codes; 3 also publishes the shown ad's revenue
    private fun onStateChanged(ad: Ad2, newState: Int) {
        when (newState) {
            // The revenue is emitted before the event is dispatched.
            3 -> {
                priceFloorSubject.onNext(ad.getAnalytics().revenue)
                stateReporter.dispatchEvent(newState)
            }
            // For these states the ad is destroyed and dropped, the event is forwarded, and a new
            // load is tried. tryLoad would refuse while currentAd is set, so it must be cleared
            // first.
            1,
            4,
            6 -> {
                setCurrentAd(null)
                stateReporter.dispatchEvent(newState)
                tryLoad()
            }
            // State 7 is forwarded only when no ad is cached.
            7 -> {
                if (currentAd == null) stateReporter.dispatchEvent(newState)
            }
            else -> stateReporter.dispatchEvent(newState)
        }
    }

    /**
     * Disposing the in-flight request on clear means its callbacks do not arrive once the cycle
     * has ended.
     */
    private fun setLoading(value: Boolean) {
        if (!value) {
            mediatorDisposable?.dispose()
            mediatorDisposable = null
        }

        this.loading = value
    }

    /**
     * Records the bid's price and network, then always moves on. loadMediator returns at once if
     * the cycle has already ended.
     */
    private fun reportPreBidResult(bid: Bid? = null, message: String? = null, throwable: Throwable? = null) {
        val pricePoint = bid?.cpmDouble
        attemptTracker.finishProvider(AdProvider.PREBID, bid?.network, pricePoint, message, throwable)
        loadMediator(bid = bid)
    }

    /**
     * A failed or missing mediator ad passes a null floor to DalvaVel.
     */
    private fun reportMediatorResult(ad: Ad2? = null, message: String? = null, throwable: Throwable? = null) {
        val pricePoint = ad?.getAnalytics()?.cpm
        attemptTracker.finishProvider(AdProvider.MEDIATOR, ad?.getAnalytics()?.network, pricePoint, message, throwable)
        loadDalvaVel(priceFloor = ad?.getAnalytics()?.revenue)
    }

    /**
     * The auction has ended, so the reference is dropped before the cycle is closed.
     */
    private fun reportDalvaVelResult(ad: Ad2? = null, message: String? = null, throwable: Throwable? = null) {
        dalvaVelAuction = null

        val pricePoint = ad?.getAnalytics()?.cpm
        attemptTracker.finishProvider(AdProvider.DALVAVEL, ad?.getAnalytics()?.network, pricePoint, message, throwable)
        finishLoadCycle()
    }

    private fun cancelScheduledLoad() {
        cacheDisposable?.dispose()
        cacheDisposable = null
    }

    /**
     * Blocks shows until the first show succeeds. For example, with levelAttempt 3, client attempt
     * 2 is blocked. Attempt 3 with firstPlacements ["a"] blocks placement "b" and allows "a".
     * Attempt 4 is allowed. A configured value of 0 turns the check off.
     */
    private fun isBlockedByLevelAttempt(placement: String): Boolean {
        val configLevelAttempt = getConfig().gameDataConfig.levelAttempt
        if (configLevelAttempt == 0) {
            return false
        }
        val isFirstShowSucceeded = userSettings.getEnabled().get()
        if (isFirstShowSucceeded) {
            return false
        }
        val clientLevelAttempt = levelAttempts.attempt
        val firstPlacements = getConfig().gameDataConfig.firstPlacements

        return when {
            clientLevelAttempt < configLevelAttempt -> {
                Logger.logFine("Show attempt failed: first show not passed, limit not reached, " +
                        "clientLevelAttempt=$clientLevelAttempt, configLevelAttempt=$configLevelAttempt")
                true
            }
            clientLevelAttempt == configLevelAttempt && firstPlacements.isEmpty() -> {
                Logger.logFine("Show attempt failed: first show not passed, limit reached, " +
                        "but firstPlacements is empty, placement=$placement")
                true
            }
            clientLevelAttempt == configLevelAttempt && firstPlacements.contains(placement).not() -> {
                Logger.logFine("Show attempt failed: first show not passed, limit reached, " +
                        "but placement is not first, placement=$placement, firstPlacements=$firstPlacements")
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The loading guard makes a second call, such as a late report after an interrupt, do nothing,
     * so a cycle is reported once. The order is: state back to idle, attempt reported, request
     * disposed, then either cache or retry.
     */
    private fun finishLoadCycle() {
        if (loading.not()) {
            return
        }

        this.state = STATE_IDLE
        Logger.logInfo("Load cycle finished: ${adUnit.id}")

        val attemptResult = attemptTracker.finishAttempt()
        if (attemptResult == null) {
            Logger.logWarning("Can't log controller attempt: no data found")
        } else {
            analytics.report(attemptResult)
        }

        setLoading(false)

        // A cached ad resets the retry backoff; a failed cycle schedules the next retry.
        if (currentAd != null) {
            analytics.logCached(currentAd!!.getAnalytics())
            cacheTimer.reset()
        } else {
            analytics.logFailed(adUnit.id)
            scheduleCacheReload()
        }
    }

    /**
     * The destroy path cancels the auction, destroys any winner and ends the cycle in every case.
     * The other path keeps an auction winner as the cached ad and ends the cycle only when an ad
     * is cached; otherwise the load keeps running.
     */
    private fun interruptLoad(destroyAuctionAd: Boolean) {
        if (loading.not()) {
            return
        }

        if (destroyAuctionAd) {
            Logger.logInfo("Load cycle interrupted: ${adUnit.id}")
            val auctionResult = dalvaVelAuction?.cancel()
            (auctionResult as? AuctionResult.Success<Ad2>)?.ad?.destroy()
            dalvaVelAuction = null
            finishLoadCycle()

        } else {
            if (dalvaVelAuction?.hasWinner == true || currentAd != null) {
                Logger.logFine("DalvaVel auction interrupted")
                val auctionResult = dalvaVelAuction?.cancel()
                val auctionResultAd = (auctionResult as? AuctionResult.Success<Ad2>)?.ad

                if (auctionResultAd != null) {
                    setCurrentAd(auctionResultAd)
                }
            }
            dalvaVelAuction = null

            if (currentAd != null) {
                Logger.logInfo("Load cycle interrupted: ${adUnit.id}")
                finishLoadCycle()
            }
        }
    }

    /**
     * The delay comes from cacheTimer in milliseconds. Completable.timer fires on RxJava's
     * computation scheduler, so tryLoad runs off the main thread here.
     */
    private fun scheduleCacheReload() {
        val cacheTime = cacheTimer.nextDelay()
        Logger.logFine("Schedule cache in: $cacheTime")
        cacheDisposable = Completable
            .timer(cacheTime, TimeUnit.MILLISECONDS)
            .doOnComplete { onCacheTimeout() }
            .subscribe()
    }

    /**
     * Destroys the previous ad before storing the new one. State updates from the new ad arrive on
     * the main thread together with that ad, so onStateChanged knows which ad reported them.
     */
    private fun setCurrentAd(newAd: Ad2?) {
        val oldAd = currentAd
        oldAd?.destroy()

        currentAd = newAd

        newAd ?: return
        newAd.observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onStateChanged(newAd, it) }
            .subscribe()
    }

}
