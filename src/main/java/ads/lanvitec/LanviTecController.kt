/*
 * Runs a rewarded-ad load cycle in three chained stages and picks which ad to show. The stages are
 * a pre-bid request, a mediator load that takes the bid, and a post-bid auction floored at the
 * mediator ad's revenue; a locally created fallback ad is the alternative at show time. The two ad
 * slots, dalvaVelAd and lanviTecAd, have setters that destroy the previous ad and subscribe to the
 * new one's state stream. isLoading marks a running cycle; each stage checks it before starting,
 * so an interrupted cycle stops advancing. Loads come from toggle, lifecycle, network,
 * mediator-init, ad-state and retry-timer events, and load() gates all of them.
 */
package ads.lanvitec

import android.app.Activity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ads.manager.activeActivities
import ads.manager.AdProvider
import ads.manager.AdType
import attempt.ControllerAttemptTracker
import attempt.cpm
import attempt.cpmDouble
import e.h.b.n0.control.RetryStrategy
import e.h.b.n0.control.RewardedToggle
import app.rewarded.config.AdStateUpdate
import e.h.b.n0.h.placement.RewardedPlacement
import e.h.b.n0.h.rewarded.RewardedDependencies
import app.ads.impression.ImpressionData as ImpressionData2
import app.impression.ImpressionIdHolder
import ad.auction.Auction
import ad.auction.AuctionResult2
import app.bidding.Bid
import app.bidding.PreBidResult
import ads.rewarded.mopub.RewardedProviderResult
import app.reactive.ThreadUtils
import ads.crosspromo.AdShowController
import ads.crosspromo.OpenAdSettings
import java.util.concurrent.TimeUnit

/**
 * Cross-promotion/dalvavel/mediation controller.
 */
internal class LanviTecController(di: RewardedDependencies) : OpenAdSettings {

    private val settings: RewardedToggle = di.toggle
    private val placement: ImpressionIdHolder = di.impressionIdHolder
    private val cacheTimer: RetryStrategy = di.retryTimeout
    private val preBidLoader = di.preBidManager
    private val mediator = di.mediatorRewardedManager
    private val dalvaVel = di.dalvaVelManager
    private val lanviTecFactory = di.lanviTecRewardedManager
    private val analytics = di.logger
    private val stateReporter = di.callback
    private val networkMonitor = di.connectionManager
    private val appLifecycle = di.applicationTracker
    private val activityProvider = di.activityTracker
    private val eventTracker = di.calendar

    /**
     * Records provider start and finish calls for the current attempt; finishAttempt can return
     * null, which onLoadCycleFinished handles by logging a warning instead of reporting.
     */
    private val attemptLogger =
        ControllerAttemptTracker(AdType.REWARDED, eventTracker, RewardedPlacement)

    /**
     * Backing flag for isLoading. It is volatile because load() can be reached off the main
     * thread, for example from the retry timer's scheduler thread, while canShowAd reads the flag
     * too.
     */
    @Volatile
    private var loading: Boolean = false

    /**
     * Emits the revenue of the post-bid slot's ad whenever that ad reports state 3; as a
     * PublishSubject it gives late subscribers no earlier value.
     */
    private val priceFloorSubject = PublishSubject.create<Double>()

    override fun observeEcpm(): Observable<Double> = priceFloorSubject
    override fun observeVisibility(): Observable<Int> = stateReporter.getState()

    /**
     * Holds whether dalvaVelAd is currently set, starting at false; the dalvaVelAd setter pushes a
     * new value on every assignment.
     */
    private val readySubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Non-null only while the post-bid slot's ad reports ready; the fallback ad is never
     * considered here.
     */
    override val lastImpression: ImpressionData2?
        get() = dalvaVelAd?.takeIf { it.isReady() }?.adUnit

    /**
     * Changed only through applyConfig. An equal value is ignored; a new one is fanned out to the
     * toggle, retry timer, pre-bid loader and post-bid provider before any later load reads them.
     */
    var config: AdStateUpdate = di.initialConfig
        private set(value) {
            if (field == value) return
            RewardedPlacement.logInfo("New config received: $value")

            field = value

            settings.setServerEnabled(value.isEnabled)
            cacheTimer.setStrategy(value.retryStrategy)
            preBidLoader.updateConfig(value.preBidConfig)
            dalvaVel.providerConfig = value.dalvaVelConfig
        }

    /**
     * The previous ad is destroyed before the new one is stored, and readiness is published before
     * the null check so clearing the slot also emits false. State updates are delivered on the
     * main thread with the new ad captured, so observeDalvaVelState can read its revenue.
     */
    var dalvaVelAd: AdShowController? = null
        set(value) {
            field?.destroy()

            field = value
            readySubject.onNext(value != null)
            if (value == null) return

            value.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { observeDalvaVelState(value, it) }
        }

    /**
     * Same replace-and-destroy pattern as dalvaVelAd, without a readiness emission; each non-null
     * fallback ad is also reported to analytics as cached.
     */
    private var lanviTecAd: AdShowController? = null
        set(value) {
            field?.destroy()

            field = value
            if (value == null) return

            value.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { observeLanviTecState(it) }
            analytics.onCachedLanviTec(value.adUnit)
        }

    /**
     * The auction currently running, kept so interrupt can cancel it mid-flight;
     * reportDalvaVelResult and interrupt clear it.
     */
    private var dalvaVelAuction: Auction<AdShowController>? = null

    /**
     * Subscription of whichever stage is in flight, overwritten as the cycle moves from stage to
     * stage; clearing isLoading disposes it, dropping any late result.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Pending delayed reload from scheduleCache; load() cancels it at the start of every attempt.
     */
    private var cacheDisposable: Disposable? = null

    /**
     * Wires every trigger that can start or stop a load; all of them end in load(), observeEnabled
     * or observeLifecycle.
     */
    init {
        settings.observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { observeEnabled(it) }
            .subscribe()

        appLifecycle.asObservable(true)
            .subscribe { observeLifecycle(it) }

        // skip(1) ignores the first emission and the filter passes only true, so only a later
        // transition to connected triggers a load.
        networkMonitor.observeNetworkAvailable()
            .skip(1)
            .filter { it }
            .subscribe { reloadOnNetworkChanged(it) }

        // Fires once when the mediator's initialization stream completes; a load attempted before
        // that returns early at the isInitialized gate.
        mediator.observeInitialization()
            .doOnComplete { reloadOnMediatorInit() }
            .subscribe()
    }

    /**
     * Only flips the client toggle; the toggle's enabled stream then drives observeEnabled, which
     * interrupts and clears ads.
     */
    override fun hideAd() {
        settings.setClientEnabled(false)
    }

    override fun resetAd() {
        settings.setClientEnabled(true)
    }

    /**
     * Observe enable flag changes and interrupt load.
     */
    private fun observeEnabled(enabled: Boolean) {
        // On disable the running cycle is cut with destroy, then each slot is cleared only if its
        // ad exists and reports not ready; a null slot gives null, not false, so nothing happens
        // for it.
        if (enabled) {
            // Enabled, try to load.
            load()
        } else {
            // Interrupt the current load cycle.
            interrupt(true)

            if (dalvaVelAd?.isReady() == false) {
                // Destroy ad if it's not already showing.
                dalvaVelAd = null
            }

            if (lanviTecAd?.isReady() == false) {
                lanviTecAd = null
            }
        }
    }

    /**
     * Observe app lifecycle states.
     */
    private fun observeLifecycle(state: Int) {
        // Only 101 and 100 are acted on; any other state value is ignored.
        when (state) {
            101 -> {
                // Trying to load.
                load()
            }

            100 -> {
                // Clear cache timer.
                cancelScheduledCache()
            }
        }
    }

    /**
     * Observe connectivity updates and load if internet appears while it's not loading.
     */
    private fun reloadOnNetworkChanged(isConnected: Boolean) {
        load()
    }

    /**
     * Observe mediator initialization and load if ad is not loaded.
     */
    private fun reloadOnMediatorInit() {
        load()
    }

    /**
     * Observe post-bid ad states, hide if needed.
     */
    private fun observeDalvaVelState(ad: AdShowController, state: Int) {
        // For 1, 4 and 7 the slot is cleared first, which destroys the ad, and only then is load()
        // called; load() returns early while dalvaVelAd is non-null. State 8 is forwarded only
        // once the slot is already empty. Every other state, 3 included, is forwarded as is.
        when (state) {
            3 -> {
                priceFloorSubject.onNext(ad.adUnit.revenue)
                stateReporter.setLoadStatus(state)
            }
            1, 4, 7 -> {
                dalvaVelAd = null
                stateReporter.setLoadStatus(state)
                load()
            }
            8 -> {
                if (dalvaVelAd == null) {
                    stateReporter.setLoadStatus(state)
                }
            }
            else -> {
                stateReporter.setLoadStatus(state)
            }
        }
    }

    /**
     * Observe own ad states, hide if needed.
     */
    private fun observeLanviTecState(state: Int) {
        // Same routing as the post-bid slot, but reported as play status rather than load status.
        when (state) {
            // Unlike post-bid, ending a cross-promo ad does not trigger load; it is recreated
            // lazily by createLanviTec.
            1, 4, 7 -> {
                lanviTecAd = null
                stateReporter.setPlayStatus(state)
            }
            8 -> {
                if (lanviTecAd == null) {
                    stateReporter.setPlayStatus(state)
                }
            }
            else -> {
                stateReporter.setPlayStatus(state)
            }
        }
    }

    /**
     * Disposing a null or already-fired timer is harmless because of the safe call; nulling the
     * field lets the next scheduleCache store a fresh one.
     */
    private fun cancelScheduledCache() {
        cacheDisposable?.dispose()
        cacheDisposable = null
    }

    /**
     * Counts an ad as present whether or not it reports ready. Placement membership uses the
     * config's contains operator.
     */
    override fun isPlacementReady(placement: String): Boolean =
        (dalvaVelAd != null || lanviTecAd != null) && (placement in config)

    /**
     * Gates run in order: server toggle, client toggle, network (unless config allows offline),
     * then placement, resumed activity, and no ad already reported ready. Only after all pass is a
     * show tried, on the main thread.
     */
    override fun canShowAd(placement: String): Boolean {
        RewardedPlacement.logInfo("Show attempt")
        if (!settings.isServerEnabled()) {
            RewardedPlacement.logInfo("Show attempt failed: disabled on server.")
            return false
        }

        if (!settings.isClientEnabled()) {
            RewardedPlacement.logInfo("Show attempt failed: disabled locally.")
            return false
        }

        if (!config.showWithoutConnection && !networkMonitor.isNetworkAvailable()) {
            RewardedPlacement.logInfo("Show attempt failed: network is not available")
            return false
        }

        // Reported after the toggle and network gates pass but before placement and activity are
        // checked, so a request that later fails still counts here.
        analytics.onNeeded(placement)

        val activity = activityProvider.resumedActivity

        return when {
            !(placement in config) -> {
                RewardedPlacement.logInfo("Show attempt failed: placement $placement disabled.")
                false
            }
            activity == null -> {
                RewardedPlacement.logInfo("Show attempt failed: no resumed activity.")
                false
            }
            lanviTecAd?.isReady() == true -> {
                // Means that lanvitec is already an onscreen ad;
                // No need to trigger show for others.
                RewardedPlacement.logWarning("Show attempt failed: already showing promo.")
                false
            }
            dalvaVelAd?.isReady() == true -> {
                // Means that dalvavel is already an onscreen ad;
                // No need to trigger show for others.
                RewardedPlacement.logWarning("Show attempt failed: already showing ad.")
                false
            }
            // On the main thread the show logic runs inline; otherwise the else branch runs the
            // same logic on the main thread and blocks the caller for its answer.
            ThreadUtils.isOnMainThread -> {
                // Show steps: check if loading -> check dalvavel -> check lanvitec.

                when {
                    // With shouldWaitDalvaVel set, a running cycle blocks showing entirely.
                    // Without it, interrupt(false) first keeps any auction winner so the better ad
                    // can be shown.
                    isLoading && config.shouldWaitDalvaVel -> {
                        RewardedPlacement.logInfo("Show attempt failed: load in progress")
                        false
                    }
                    else -> {
                        // Interrupt dalvavel auction.
                        interrupt(false)

                        // The parameter named placement shadows the impression-id field, hence
                        // this.placement below. Once the post-bid ad shows, the impression id is
                        // reset and the fallback is dropped, which destroys it through its setter.
                        val bidShown = dalvaVelAd?.showAd(placement, activity) == true
                        if (bidShown) {
                            this.placement.reset()

                            // Destroy lanvitec if dalvavel shown.
                            lanviTecAd = null
                            true
                        } else {
                            // Create promo ad if not created yet.
                            createLanviTec()

                            if (lanviTecAd?.showAd(placement, activity) == true) {
                                true
                            } else {
                                RewardedPlacement.logInfo("Show attempt failed: not cached.")
                                false
                            }
                        }
                    }
                }
            }
            else -> {
                // The calling thread waits in blockingGet until the main thread runs this block;
                // any exception becomes false through onErrorReturnItem.
                Single.fromCallable {
                    when {
                        isLoading && config.shouldWaitDalvaVel -> {
                            RewardedPlacement.logInfo("Show attempt failed: load in progress")
                            false
                        }
                        else -> {
                            interrupt(false)

                            val bidShown = dalvaVelAd?.showAd(placement, activity) == true
                            if (bidShown) {
                                this.placement.reset()
                                lanviTecAd = null
                                true
                            } else {
                                // Create promo ad if not created yet.
                                createLanviTec()
                                if (lanviTecAd?.showAd(placement, activity) == true) {
                                    true
                                } else {
                                    RewardedPlacement.logInfo("Show attempt failed: not cached.")
                                    false
                                }
                            }
                        }

                    }
                }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(false)
                    .blockingGet()
            }
        }
    }

    /**
     * Clearing the flag disposes the in-flight stage subscription, so a callback from an
     * interrupted stage never arrives to advance the cycle.
     */
    private var isLoading: Boolean
        get() = loading
        set(value) {
            // Disposable is no longer needed.
            if (!value) {
                loadDisposable?.dispose()
                loadDisposable = null
            }
            loading = value
        }

    /**
     * Start cache attempt.
     */
    private fun load() {
        // The retry timer is cancelled before any gate, so even a rejected attempt drops a pending
        // delayed reload.
        RewardedPlacement.logFine("Load attempt")
        cancelScheduledCache()

        // Disabled on server side
        if (!settings.isServerEnabled()) {
            RewardedPlacement.logInfo("Load attempt failed: disabled on server.")
            return
        }

        // Disabled on client side
        if (!settings.isClientEnabled()) {
            RewardedPlacement.logInfo("Load attempt failed: disabled locally.")
            return
        }

        // Can't load in background.
        if (!appLifecycle.isInForeground()) {
            RewardedPlacement.logInfo("Load attempt failed: app in background.")
            return
        }

        // Wait for the mediator initialization.
        if (!mediator.isInitialized()) {
            RewardedPlacement.logInfo("Load attempt failed: mediator not initialized.")
            return
        }

        // No internet connection.
        if (!networkMonitor.isNetworkAvailable()) {
            RewardedPlacement.logInfo("Load attempt failed: no connection.")
            return
        }

        // Already loading or loaded.
        if (isLoading) {
            RewardedPlacement.logInfo("Load attempt failed: already loading.")
            return
        }

        // A cached post-bid-slot ad blocks new cycles; it is cleared by states 1, 4 or 7 or by
        // disabling, which then allows a reload.
        if (dalvaVelAd != null) {
            RewardedPlacement.logInfo("Load attempt failed: already loaded.")
            return
        }

        startLoad()
    }

    override fun applyConfig(value: AdStateUpdate) {
        config = value
    }

    private fun startLoad() {
        // Set before anything else so any load() reached during startup returns at the
        // already-loading gate.
        isLoading = true
        RewardedPlacement.logInfo("Load cycle started: ${placement.id}")

        analytics.onRequested(placement.id)

        attemptLogger.startAttempt(placement.id)

        // Fallback creation and the pre-bid stage both touch main-thread state, so off the main
        // thread they are posted there instead.
        if (ThreadUtils.isOnMainThread) {
            createLanviTec()
            runPreBid()
        } else {
            Completable.fromAction {
                createLanviTec()
                runPreBid()
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    /**
     * With destroy, a running auction is cancelled and any winner it returns is destroyed, then
     * the cycle is closed; with no ad left, onLoadCycleFinished schedules a retry.
     */
    private fun interrupt(destroy: Boolean) {
        if (!isLoading) return

        if (destroy) {
            RewardedPlacement.logInfo("Load cycle interrupted: ${placement.id}")

            // Interrupt auction if it's running.
            dalvaVelAuction?.cancel().run {
                (this as? AuctionResult2.Success)?.ad?.destroy()
            }
            dalvaVelAuction = null

            onLoadCycleFinished()
        } else {
            // Hold active cache.
            if (dalvaVelAuction?.hasWinner == true || dalvaVelAd != null) {
                RewardedPlacement.logFine("DalvaVel auction interrupted")

                // Cancelling an auction that has a winner hands back that winner, which becomes
                // dalvaVelAd; the setter destroys any ad held before it.
                val result = dalvaVelAuction?.cancel()

                (result as? AuctionResult2.Success)?.run {
                    dalvaVelAd = ad
                }
            }

            // Interrupt auction if it's running.
            dalvaVelAuction = null

            if (dalvaVelAd != null) {
                RewardedPlacement.logInfo("Load cycle interrupted: ${placement.id}")
                onLoadCycleFinished()
            }
        }
    }

    /**
     * If the mediator is not ready the bid request is skipped, but reportPreBidResult still runs,
     * so the cycle moves on to the mediator stage with no bid.
     */
    private fun runPreBid() {
        if (!isLoading) return

        RewardedPlacement.logFine("Load PreBid block")

        attemptLogger.startProvider(AdProvider.PREBID)

        if (mediator.isReady(AdType.REWARDED)) {
            loadDisposable =
                    preBidLoader.requestBid(placement.id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(::onPreBidResult, ::onPreBidError)
        } else {
            // Proceed to mediator directly with an empty bid.
            RewardedPlacement.logInfo("Mediator disabled or not ready")
            reportPreBidResult(reason = "Mediator not initialized.")
        }
    }

    /**
     * Both outcomes advance the cycle: a success carries the bid forward, a failure carries its
     * reason and a null bid.
     */
    private fun onPreBidResult(result: PreBidResult) {
        when (result) {
            is PreBidResult.PreBidSuccess -> {
                RewardedPlacement.logInfo("PreBid finished with ${result.bid}")
                reportPreBidResult(bid = result.bid)
            }
            is PreBidResult.PreBidFailure -> {
                RewardedPlacement.logInfo("PreBid finished without bid: ${result.error}")
                reportPreBidResult(reason = result.error)
            }
        }
    }

    private fun onPreBidError(error: Throwable) {
        RewardedPlacement.logSevereError("PreBid finished with exception", error)
        reportPreBidResult(error = error)
    }

    /**
     * Uses the first active activity; firstOrError raises an error if that stream completes empty,
     * which reaches onMediatorError and still advances to post-bid.
     */
    private fun runMediator(preBid: Bid?) {
        if (!isLoading) return

        RewardedPlacement.logFine("Load Mediator block with bid: $preBid")

        // In the not-ready branch startProvider is called here because requestMediator, which
        // normally starts the provider, is never reached.
        if (mediator.isReady(AdType.REWARDED)) {
            loadDisposable = activityProvider.activeActivities().firstOrError()
                .flatMap { requestMediator(preBid, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onMediatorResult, ::onMediatorError)
        } else {
            // Proceed to post-bid directly with an empty ad.
            attemptLogger.startProvider(AdProvider.MEDIATOR)
            RewardedPlacement.logInfo("Mediator disabled or not ready")
            reportMediatorResult(reason = "Mediator not initialized.")
        }
    }

    /**
     * Provider timing starts only once an activity is available, not when runMediator is entered.
     */
    private fun requestMediator(bid: Bid?, activity: Activity): Single<RewardedProviderResult> {
        attemptLogger.startProvider(AdProvider.MEDIATOR)

        return mediator.loadRewarded(
            activity,
            placement.id,
            bid
        )
    }

    /**
     * Only Success and Fail results advance the cycle; each carries either the loaded ad or the
     * failure reason into the post-bid stage.
     */
    private fun onMediatorResult(result: RewardedProviderResult) {
        RewardedPlacement.logInfo("Mediator finished with $result")
        if (result is RewardedProviderResult.Success) {
            // Assigning dalvaVelAd here destroys any previous ad and starts observing the new one;
            // post-bid may replace it again with a higher bid.
            dalvaVelAd = result.rewarded
            // The mediator ad's revenue becomes the post-bid floor: revenue 0.8 leads to
            // runDalvaVel(0.8) and an auction floored at 0.8. After a failure the floor is null.
            reportMediatorResult(dalvaVelAd)
        } else if (result is RewardedProviderResult.Fail) {
            reportMediatorResult(reason = result.error)
        }
    }

    private fun onMediatorError(error: Throwable) {
        RewardedPlacement.logSevereError("Mediator finished with exception", error)
        reportMediatorResult(error = error)
    }

    /**
     * When the post-bid provider is disabled the stage is reported with a reason and the cycle
     * closes with whatever the mediator left in dalvaVelAd.
     */
    private fun runDalvaVel(priceFloor: Double?) {
        if (!isLoading) return

        RewardedPlacement.logFine("Load DalvaVel block with priceFloor: $priceFloor")

        if (dalvaVel.isReady) {
            loadDisposable = activityProvider.activeActivities().firstOrError()
                .flatMap { requestDalvaVel(priceFloor, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDalvaVelResult, ::onDalvaVelError)
        } else {
            attemptLogger.startProvider(AdProvider.DALVAVEL)
            RewardedPlacement.logInfo("DalvaVel disabled")
            reportDalvaVelResult(reason = "Provider disabled.")
        }
    }

    /**
     * The auction is stored before start() so interrupt can cancel it while it runs.
     */
    private fun requestDalvaVel(priceFloor: Double?, activity: Activity): Single<AuctionResult2<AdShowController>> {
        attemptLogger.startProvider(AdProvider.DALVAVEL)
        val auction = dalvaVel.createRewardedAd(activity, placement.id, priceFloor)
        dalvaVelAuction = auction
        return auction.start()
    }

    /**
     * A success replaces the mediator ad, destroying it through the setter. A failure leaves the
     * mediator ad in place, so the cycle can still end with a cached ad.
     */
    private fun onDalvaVelResult(result: AuctionResult2<AdShowController>) {
        RewardedPlacement.logInfo("DalvaVel finished with $result")
        if (result is AuctionResult2.Success) {
            dalvaVelAd = result.ad
            reportDalvaVelResult(dalvaVelAd)
        } else if (result is AuctionResult2.Failure) {
            reportDalvaVelResult(reason = result.error)
        }
    }

    private fun onDalvaVelError(error: Throwable) {
        RewardedPlacement.logSevereError("DalvaVel finished with exception", error)
        reportDalvaVelResult(error = error)
    }

    /**
     * Idempotent: it creates a fallback only when the slot is empty and the factory reports a
     * rewarded ad loaded.
     */
    private fun createLanviTec() {
        if (lanviTecAd != null) return
        if (lanviTecFactory.isAdLoaded(AdType.REWARDED)) {
            RewardedPlacement.logInfo("LanviTec rewarded created.")

            lanviTecAd = lanviTecFactory.createAd(placement.id)
        }
    }

    /**
     * Logs the bid's network and CPM, or the reason or error, then hands the bid, null on failure,
     * to the mediator stage.
     */
    private fun reportPreBidResult(bid: Bid? = null, reason: String? = null, error: Throwable? = null) {
        attemptLogger.finishProvider(AdProvider.PREBID, bid?.network, bid?.cpmDouble, reason, error)
        runMediator(bid)
    }

    /**
     * Logs the mediator outcome and passes the ad's revenue on as the post-bid floor.
     */
    private fun reportMediatorResult(ad: AdShowController? = null, reason: String? = null, error: Throwable? = null) {
        attemptLogger.finishProvider(AdProvider.MEDIATOR, ad?.adUnit?.network, ad?.adUnit?.cpm, reason, error)
        runDalvaVel(priceFloor = ad?.adUnit?.revenue)
    }

    /**
     * The auction reference is cleared before closing so a later interrupt does not cancel a
     * finished auction.
     */
    private fun reportDalvaVelResult(ad: AdShowController? = null, reason: String? = null, error: Throwable? = null) {
        dalvaVelAuction = null
        attemptLogger.finishProvider(AdProvider.DALVAVEL, ad?.adUnit?.network, ad?.adUnit?.cpm, reason, error)
        onLoadCycleFinished()
    }

    /**
     * Both interrupt and the post-bid report can reach here; the isLoading guard makes sure a
     * cycle is reported and closed once.
     */
    private fun onLoadCycleFinished() {
        // Skip if already cancelled
        if (!isLoading) return

        RewardedPlacement.logInfo("Load cycle finished: ${placement.id}")

        val attemptData = attemptLogger.finishAttempt()
        if (attemptData == null) {
            RewardedPlacement.logWarning("Can't log controller attempt: no data found")
        } else {
            analytics.report(attemptData)
        }

        // Clearing the flag also disposes loadDisposable through the isLoading setter.
        isLoading = false

        val ad = dalvaVelAd

        // The outcome depends only on the post-bid slot: a held ad resets the retry timer, an
        // empty slot schedules a delayed retry.
        if (ad != null) {
            // Successful cache, wait for show attempt.
            analytics.onCached(ad.adUnit)
            cacheTimer.reset()
        } else {
            analytics.onFailed(placement.id)
            // No ad cached, propose the new cache in delay.
            scheduleCache()
        }
    }

    /**
     * The delay comes from the retry strategy in milliseconds. Completable.timer fires on RxJava's
     * computation scheduler, so the resulting load() runs off the main thread.
     */
    fun scheduleCache() {
        val delay = cacheTimer.nextDelay()
        RewardedPlacement.logFine("Schedule cache in: ${delay}")

        cacheDisposable = Completable.timer(delay, TimeUnit.MILLISECONDS)
            .doOnComplete { loadAfterDelay() }
            .subscribe()
    }

    /**
     * Goes through the full load() gate sequence, so a retry is skipped when disabled,
     * backgrounded, offline or already loading.
     */
    private fun loadAfterDelay() {
        load()
    }
}
