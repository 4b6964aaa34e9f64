/*
 * Shows a bottom banner ad and keeps it refreshed by rotating two ad cycles, keyed 1 and 2: one is
 * on screen while the other loads. A show request must pass the server and client toggles, a
 * positive banner height, the placement config, an activity in state 100, 101 or 102, and the show
 * strategy; only then is a FrameBannerContainer attached. After that, loads come from
 * startLoadCycle, and swaps come from cycleTimer calling onSwapRequest. BannerController reports
 * back through the BannerCallback methods, which choose the next cycle, reset or back off the
 * retry delay and count impressions. Work on views always runs on the main thread.
 */
package ads.banner.flow

import android.app.Activity
import android.content.res.Resources
import android.widget.FrameLayout
import com.lorrafen.ads.R
import com.lorrafen.ads.mediation.MediatorBannerManager
import e.h.b.t0.banner.BannerDalvaVelController
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import ads.banner.BannerContainer
import ads.banner.BannerPosition
import ads.banner.BannerPresenter
import ads.banner.FrameBannerContainer
import ads.banner.config.BannerConfig
import ads.banner.logging.BannerEventLogger
import ads.banner.wiring.BannerManagerDependencies
import ads.banner2.AdLog
import e.h.b.n0.control.RetryStrategy
import e.h.b.n0.control.RewardedToggle
import ads.expiry.timed.ShowStrategy
import ads.expiry.timed.ShowStrategyImpl
import ads.timer.RepeatingTimer
import ads.timer.Timer
import app.ads.impression.ImpressionData
import app.bidding.PreBidLoader
import app.network.ConnectionManager
import app.reactive.ThreadUtils
import app.util.Clock
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import lifecycle.activity.tracking.ActivityQueries
import level.attempts.LevelAttemptStore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Receives callbacks from both BannerController instances it creates, and shares revenueSubject
 * with them as the price stream.
 */
internal class BannerAdController(di: BannerManagerDependencies) :
    BannerPresenter, BannerCallback {

    // Services
    private val resources: Resources = di.resources
    private val foregroundChecker: ApplicationStateSource = di.applicationTracker
    private val activityTracker: ActivityQueries = di.activityTracker
    private val threadScheduler: SessionManager = di.sessionTracker
    private val networkMonitor: ConnectionManager = di.connectionManager
    private val settingsStore: PreBidLoader = di.preBidManager
    private val mediator: MediatorBannerManager = di.mediatorBannerManager
    private val displayTracker: BannerDalvaVelController = di.dalvaVelManager
    private val eventReporter: BannerEventLogger = di.logger
    private val cacheTimer: RetryStrategy = di.adRetryTimeout
    private val remoteConfig: RewardedToggle = di.toggle
    private val initialConfig: BannerConfig = di.initialConfig
    private val adProvider: Clock = di.calendar
    private val statsReporter: LevelAttemptStore = di.gameDataController
    /**
     * Refresh timing, built from the initial refresh strategy. It supplies how long each banner
     * stays on screen and the precache delay, and counts impressions through incrementBarrier.
     */
    private val loadScheduler: RefreshRateController = RefreshRateController(
        initialConfig.refreshStrategy,
        threadScheduler
    )
    /**
     * Decides whether a banner may be shown at all, and tracks show time and missed shows.
     */
    private val showStrategy: ShowStrategy =
        ShowStrategyImpl(threadScheduler, initialConfig.showStrategyConfig, statsReporter, adProvider)

    // Configs
    var config: BannerConfig = initialConfig
        /**
         * Replaced only by setEventLogger, which also pushes each sub-config to the collaborators.
         */
        private set

    // State
    private val showRequested = AtomicBoolean(false)
    private val showing = AtomicBoolean(false)

    // Push price
    private val revenueSubject: PublishSubject<Double> = PublishSubject.create()
    override fun getPrice(): Observable<Double> = revenueSubject

    // Impression data
    override val lastImpression: ImpressionData? get() =
        adCycles.values.mapNotNull { it.lastImpression }.firstOrNull()
    /**
     * Re-emits every impression that a cycle reports through onBannerUpdated.
     */
    private val impressionSubject: PublishSubject<ImpressionData> = PublishSubject.create()
    override fun getImpressionStream(): Observable<ImpressionData> = impressionSubject

    // Ad cycles
    private val adCycles = hashMapOf(
        1 to BannerController(
            index = 1,
            initialConfig = config,
            calendar = adProvider,
            preBidManager = settingsStore,
            mediatorBannerManager = mediator,
            dalvaVelManager = displayTracker,
            logger = eventReporter,
            revenueSubject = revenueSubject,
            callback = this@BannerAdController
        ),
        2 to BannerController(
            index = 2,
            initialConfig = config,
            calendar = adProvider,
            preBidManager = settingsStore,
            mediatorBannerManager = mediator,
            dalvaVelManager = displayTracker,
            logger = eventReporter,
            revenueSubject = revenueSubject,
            callback = this@BannerAdController
        )
    )
    /**
     * activeCycle is the cycle that startLoadCycle loads into. activeSerial is the cycle currently
     * on screen, or null when none is.
     */
    private var activeCycle: Int = 1
    private var activeSerial: Int? = null

    // Swap
    private val cycleTimer: SwapTimer = SwapTimer(::onSwapRequest)

    // Cache
    private val cacheScheduler: DelayedLoader = DelayedLoader(foregroundChecker, ::startLoadCycle)

    // Container
    private var bannerView: BannerContainer? = null

    // Height
    val bannerHeight: Int get() = resources.getDimensionPixelSize(R.dimen.banner_height_bottom)

    // Observables
    private var subscription: Disposable? = null
    private var hideTimer: Timer? = null

    /**
     * Each stream below is subscribed once for the controller's lifetime. skip(1) drops the value
     * present at subscription, so only later changes act: network regained starts a load, and the
     * toggle turning off hides.
     */
    init {
        networkMonitor
            .observeNetworkAvailable()
            .skip(1)
            .filter { it }
            .doOnNext { startLoadCycle() }
            .subscribe()
        remoteConfig
            .observeEnabled()
            .skip(1)
            .filter { !it }
            .doOnNext { hide() }
            .subscribe()
        // Loading cannot start before the mediator is initialized, so its completion retries the
        // load.
        mediator
            .observeInitialization()
            .doOnComplete { startLoadCycle() }
            .subscribe()
        foregroundChecker
            .asObservable(startWithLastKnownState = true)
            .doOnNext {
                // startWithLastKnownState makes the current state count too, so a controller
                // created while in state 101 tries a load at once.
                if (it == 101) startLoadCycle()
            }
            .subscribe()
    }

    /**
     * Reports the banner height in pixels as the status.
     */
    override val status: Int get() = bannerHeight

    override fun pause() = hide()

    /**
     * Does nothing unless a show was requested, so repeated calls are harmless. Clearing
     * showRequested first lets a later tryShowBanner pass its duplicate check.
     */
    fun hide() {
        AdLog.logInfo("Hide attempt")
        if (!showRequested.getAndSet(false)) {
            AdLog.logConfig("Hide attempt failed: already hidden")
            return
        }
        // Tears down views only if showing. The lifecycle subscription, the needed-show timer and
        // the strategy stop regardless.
        releaseResources()
        subscription?.dispose()
        subscription = null
        hideTimer?.stop()
        hideTimer = null
        showStrategy.stop()
    }

    /**
     * Turning the client flag off makes both tryShowBanner and startLoadCycle reject until release
     * sets it back on.
     */
    override fun resume() {
        remoteConfig.setClientEnabled(false)
    }

    /**
     * The whole teardown is skipped when nothing is showing. It is posted to the main thread when
     * needed, because it destroys the container view.
     */
    private fun releaseResources() {
        fun run() {
            activeSerial = null
            adCycles.forEach {
                // Each cycle has its pending auction interrupted and its banner hidden, so no late
                // result lands in a destroyed container.
                it.value.interruptAuction(true)
                it.value.hideBanner()
            }
            cacheScheduler.stop()
            cycleTimer.stop()
            mediator.unregister()
            displayTracker.unregister()
            bannerView?.destroy()
            bannerView = null
            showing.set(false)
        }
        if (showing.get())
            if (ThreadUtils.isOnMainThread)
                run()
            else
                Completable.fromAction {
                    run()
                }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()
    }

    override fun onBannerUpdated(impressionData: ImpressionData) {
        // Every impression advances the refresh barrier before the impression is published.
        loadScheduler.incrementBarrier()
        impressionSubject.onNext(impressionData)
    }

    /**
     * Picks the first key that differs from the current one. With keys 1 and 2, active 1 becomes 2
     * and back again, so the next load fills the off-screen cycle.
     */
    private fun swapActiveCycle() {
        val newActive = adCycles.keys
            .firstOrNull { it != activeCycle }
        if (newActive == null) {
            AdLog.logSevere("Can't swap active ad cycles, no new ad cycle")
            return
        }
        AdLog.logInfo("Swap active ad cycle: $activeCycle->$newActive")
        activeCycle = newActive
    }

    /**
     * Invoked by cycleTimer. It shows the cycle that is not on screen, and then arms the next swap
     * and the precache.
     */
    private fun onSwapRequest() {
        fun run() {
            // When nothing is displayed yet, the loaded activeCycle is shown. When cycle 1 is
            // displayed, 2 is shown, and the reverse.
            val newAdCycle = when (val serial = activeSerial) {
                null -> activeCycle
                1 -> 2
                2 -> 1
                else -> {
                    AdLog.logSevere("Unknown ad cycle serial number: $serial")

                    // An unexpected serial falls back to cycle 1.
                    1
                }
            }
            val adCycle = adCycles[newAdCycle]
            if (adCycle == null) {
                AdLog.logSevere("Swap failed: adCycle is null")
                return
            }
            AdLog.logConfig("Swapping to show [$newAdCycle] cycle")
            // show() returns false when the cycle has nothing to show. In that case state and
            // timers stay untouched.
            if (adCycle.show()) {
                AdLog.logInfo("Swap success")
                activeSerial = newAdCycle
                // The display time can depend on the network that served the current banner, and
                // that network may be null.
                val timeShowMillis = loadScheduler.getTimeShowMillis(adCycle.getCurrentBanner()?.impressionData?.network)
                cycleTimer.start(timeShowMillis)
                showStrategy.scheduleShowCount(timeShowMillis)
                // Only the newly shown cycle keeps its banner visible.
                adCycles.forEach {
                    if (it.key != newAdCycle) {
                        it.value.hideBanner()
                    }
                }
                val timeoutMillis = loadScheduler.precacheTimeoutMillis
                AdLog.logInfo("Schedule pre cache load in $timeoutMillis")
                // While this delay runs, startLoadCycle refuses to load. When it ends,
                // startLoadCycle is called to fill the other cycle.
                cacheScheduler.start(timeoutMillis)
            } else AdLog.logConfig("Swap skipped")
        }
        if (ThreadUtils.isOnMainThread)
            run()
        else
            Completable.fromAction {
                run()
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    override fun loadBanner(placement: String, position: BannerPosition, bannerId: Int) {
        tryShowBanner(placement, position, bannerId = bannerId)
    }

    override fun loadBannerInto(placement: String, position: BannerPosition, rootFrameLayout: FrameLayout?) {
        tryShowBanner(placement, position, rootFrameLayout = rootFrameLayout)
    }

    /**
     * Checks run from cheapest to most specific. showRequested is claimed only after every earlier
     * check passes, so a rejected attempt leaves no state behind.
     */
    private fun tryShowBanner(placement: String, position: BannerPosition, rootFrameLayout: FrameLayout? = null, bannerId: Int = 0) {
        AdLog.logFine("Show attempt")
        if (!remoteConfig.isServerEnabled()) {
            AdLog.logInfo("Show attempt failed: disabled on server")
            return
        }
        if (!remoteConfig.isClientEnabled()) {
            AdLog.logInfo("Show attempt failed: disabled locally")
            return
        }
        if (bannerHeight <= 0) {
            AdLog.logSevere("Show attempt failed: unsupported banner height")
            return
        }
        if (!config.hasPlacement(placement)) {
            AdLog.logInfo("Show attempt failed: placement $placement disabled.")
            return
        }
        val activity = activityTracker.getActivityInState(100, 101, 102)
        if (activity == null) {
            AdLog.logWarning("Show attempt failed: no valid activity found")
            return
        }
        // A second request is rejected until hide clears the flag.
        if (showRequested.getAndSet(true)) {
            AdLog.logInfo("Show attempt failed: show already requested")
            return
        }
        // When the strategy limits the show, releaseResources runs but showRequested stays set. A
        // new request therefore needs hide first.
        showStrategy.checkStrategy(
            onAllowed = {
                AdLog.logFine("Show strategy conditions are met: show banner")
                showBannerNow(placement, rootFrameLayout, activity, bannerId, position)
            },
            onLimited = { reason ->
                AdLog.logFine("Show strategy condition '$reason' is not met: hide banner")
                eventReporter.logLimited(placement, reason)
                releaseResources()
            }
        )
        // Every HIDE_TIMEOUT_MS the placement is logged as needed and a needed show is counted. It
        // starts at once and is paused or resumed by onStateChanged.
        RepeatingTimer(
            "[BannerNeeded]",
            HIDE_TIMEOUT_MS
        ) {
            eventReporter.logNeeded(placement)
            showStrategy.countNeededShow()
        }
            .apply { start() }
            .also { hideTimer = it }
        // Ties the banner's lifetime to the activity that was found above.
        startObserveLifecycle(activity)
    }

    private fun showBannerNow(
        placement: String,
        rootFrameLayout: FrameLayout?,
        activity: Activity,
        bannerId: Int,
        position: BannerPosition
    ) {
        // Guards container creation, so a strategy that fires onAllowed twice builds only one
        // container.
        if (showing.getAndSet(true)) {
            AdLog.logWarning("Show attempt failed: already showing")
            return
        }
        adCycles.forEach {
            // The placement is passed to every cycle as its bid request id.
            it.value.bidRequestId = placement
        }
        fun run() {
            // With no explicit root, the activity's content frame holds the banner.
            val frameLayout = rootFrameLayout ?: activity.findViewById<FrameLayout>(android.R.id.content)
            val height = bannerHeight
            FrameBannerContainer(frameLayout, height, bannerId, position)
                .also {
                    bannerView = it
                    mediator.showBanner(it)
                    displayTracker.attachContainer(it)
                    // Resumes swaps that a paused activity state may have stopped.
                    cycleTimer.resume()
                }
            // Called only after showing is set, since startLoadCycle rejects while nothing is
            // showing.
            startLoadCycle()
        }
        if (ThreadUtils.isOnMainThread) run()
        else Completable
            .fromAction { run() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Shared entry point for every load trigger. Any failed check simply returns, and a later
     * trigger tries again.
     */
    private fun startLoadCycle() {
        AdLog.logInfo("Load attempt")
        if (!remoteConfig.isServerEnabled()) {
            AdLog.logInfo("Load attempt failed: disabled on server")
            return
        }
        if (!remoteConfig.isClientEnabled()) {
            AdLog.logInfo("Load attempt failed: disabled locally")
            return
        }
        if (!showing.get()) {
            AdLog.logInfo("Load attempt failed: not showing")
            return
        }
        if (!foregroundChecker.isInForeground()) {
            AdLog.logInfo("Load attempt failed: app in background")
            return
        }
        if (!mediator.isInitialized()) {
            AdLog.logInfo("Load attempt failed: mediator not initialized")
            return
        }
        if (!networkMonitor.isNetworkAvailable()) {
            AdLog.logInfo("Load attempt failed: no connection")
            return
        }
        // A pending precache or retry delay wins over any other trigger, which keeps loads from
        // doubling up.
        if (cacheScheduler.isRunning()) {
            AdLog.logInfo("Load attempt failed: delayed load in progress")
            return
        }
        if (!showStrategy.canShow()) {
            AdLog.logInfo("Load attempt failed: limited by show strategy")
            return
        }
        val adCycle = adCycles[activeCycle]
        if (adCycle == null) {
            AdLog.logSevere("Load attempt failed: no ad cycle to load")
            return
        }
        // Loads into activeCycle, which after a swap is the off-screen cycle.
        adCycle.load()
    }

    override fun onLoadCompleted() {
        // Passes control to cycleTimer, whose callback is onSwapRequest.
        cycleTimer.runIfIdle()
    }

    override fun onBannerReady() {
        // The ready cycle stops being the load target, and the retry backoff starts over.
        swapActiveCycle()
        cacheTimer.reset()
    }

    override fun onLoadFailed() {
        // Each failure takes the next delay from the retry strategy. The delayed startLoadCycle
        // then retries.
        val nextDelay = cacheTimer.nextDelay()
        AdLog.logInfo("Schedule cache in $nextDelay")
        cacheScheduler.start(nextDelay)
    }

    override fun setEventLogger(value: BannerConfig) {
        // An equal config is ignored, so collaborators are not reset needlessly.
        if (config == value) return
        config = value
        remoteConfig.setServerEnabled(config.isEnabled)
        cacheTimer.setStrategy(value.retryStrategy)
        loadScheduler.setStrategies(value.refreshStrategy)
        showStrategy.config = value.showStrategyConfig
        settingsStore.updateConfig(value.preBidConfig)
        displayTracker.providerConfig = value.dalvaVelConfig
        adCycles.forEach {
            it.value.config = value
        }
    }

    /**
     * Follows only the given activity's state changes. takeUntil passes state 202 through to
     * onStateChanged before ending the stream.
     */
    private fun startObserveLifecycle(activity: Activity) {
        subscription = activityTracker
            .asObservable()
            .filter { it.second == activity }
            .map { it.first }
            .doOnNext { onStateChanged(it) }
            .takeUntil { it == 202 }
            .subscribe()
    }

    private fun onStateChanged(state: Int) {
        when (state) {
            102 -> {
                // State 102 resumes swaps and the needed-show timer. State 200 pauses both. State
                // 202 hides the banner.
                if (showing.get()) cycleTimer.resume()
                hideTimer?.start()
            }
            200 -> {
                if (showing.get()) cycleTimer.pause()
                hideTimer?.stop()
            }
            202 -> {
                hide()
            }
        }
    }

    override fun release() {
        remoteConfig.setClientEnabled(true)
    }

    private companion object {
        /**
         * Interval of the needed-show timer, 15 seconds.
         */
        private const val HIDE_TIMEOUT_MS = 15_000L
    }

}
