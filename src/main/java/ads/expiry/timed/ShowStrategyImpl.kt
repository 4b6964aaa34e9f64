package ads.expiry.timed

import ads.banner.config.ShowStrategyConfig
import ads.timer.Clock as CurrentTimeProvider
import app.reactive.IntValueObservable
import app.util.Clock
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import ads.banner2.AdLog
import level.attempts.LevelAttemptStore
import java.util.concurrent.TimeUnit

internal class ShowStrategyImpl(
    sessionTracker: SessionManager,
    initialConfig: ShowStrategyConfig,
    private val gameDataController: LevelAttemptStore,
    private val calendar: Clock
) : ShowStrategy {

    /**
     * The `impression_count` filter of the running check.
     */
    private var impressionFilter: ObservedFilter? = null

    /**
     * Starts the running check again; null while no check runs.
     */
    private var restartCheck: (() -> Unit)? = null

    private val disposables = CompositeDisposable()

    override var config: ShowStrategyConfig = initialConfig

    /**
     * Accumulate needed show counts.
     */
    private val neededCounter = IntValueObservable(0)

    /**
     * Accumulate show call counts.
     */
    private val showCounter = IntValueObservable(0)

    /**
     * Accumulate last impressions
     */
    private val impressionCounter = IntValueObservable(0)

    /**
     * Session start time in milliseconds.
     */
    private var startTimeMillis: Long = calendar.now()

    /**
     * Truncated to whole seconds, so 2,999 ms gives 2.
     */
    private val secondsSinceStart: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(calendar.now() - startTimeMillis)

    init {
        // Reset the start time and the counters at the session start, and restart a running check
        // so that its session-time filter counts from the new start.
        sessionTracker.sessionObservable()
            .flatMap(Session::asObservable)
            .filter { it == 101 }
            .subscribeBy {
                // Restarts session time and the counters; the level attempt source is not reset
                // here.
                startTimeMillis = calendar.now()
                neededCounter.value = 0
                showCounter.value = 0
                impressionCounter.value = 0
                restartCheck?.invoke()
            }
    }

    /**
     * Counts an event when an ad was needed for show.
     */
    override fun countNeededShow() {
        neededCounter.value++
    }

    /**
     * Setup strategy filter limits and start checking.
     */
    override fun checkStrategy(
        onAllowed: () -> Unit,
        onLimited: (reason: String) -> Unit
    ) {
        // disposables also holds pending impression timers, so after scheduleShowCount this
        // returns early until stop() clears them.
        if (disposables.size() > 0) {
            AdLog.logWarning("[ShowStrategy] already started")
            return
        }
        val filters = createFilters()
            .filter { it.maxValue != null || it.minValue != null }

        if (filters.isEmpty()) {
            AdLog.logInfo("[ShowStrategy] filters empty, functionality disabled")
            // Called once; nothing is subscribed, so no later change is reported.
            return onAllowed()
        }

        AdLog.logInfo("[ShowStrategy] start with filters: $filters")

        // Emits only after every filter has emitted once. The first Limited in list order wins.
        Observable.combineLatest(filters) { results: Array<Any> ->
            results.firstOrNull { it is ShowStrategyResult.Limited }
                ?: ShowStrategyResult.Allowed
        }
            .distinctUntilChanged { first, second -> first.javaClass == second.javaClass }
            .subscribeBy(
                onNext = { result ->
                    AdLog.logFine("[ShowStrategy] show strategy result: $result")
                    when (result) {
                        is ShowStrategyResult.Allowed -> {
                            onAllowed()
                        }
                        is ShowStrategyResult.Limited -> {
                            onLimited(result.reason)
                        }
                    }
                }
            )
            .addTo(disposables)
        restartCheck = {
            disposables.clear()
            checkStrategy(onAllowed, onLimited)
        }
    }

    /**
     * Counts a show and, after [showMillis] have passed, an impression.
     */
    override fun scheduleShowCount(showMillis: Long) {
        // The show counts at once, and the impression counts only after showMillis. canShow() uses
        // the show count, so pending impressions already count toward the limit.
        showCounter.value++
        Completable.timer(showMillis, TimeUnit.MILLISECONDS)
            .subscribeBy { impressionCounter.value++ }
            .addTo(disposables)
    }

    /**
     * Checks the show count against the limit of the `impression_count` filter.
     */
    override fun canShow(): Boolean {
        val maxShow = impressionFilter?.maxValue
        // With impression count 3 and three shows this returns false. Without a running check it is
        // always true.
        return maxShow == null || showCounter.value < maxShow
    }

    /**
     * Creates the filters from the current config.
     */
    private fun createFilters(): List<Filter<*>> {
        val start = config.startStrategyConfig
        val stop = config.stopStrategyConfig

        val sessionTimeFilter = TimedValueSource(
            "session_time",
            stop.sessionTime,
            start.sessionTime,
            object : CurrentTimeProvider {
                override val currentTime: Long get() = secondsSinceStart
            }
        )

        val neededCountFilter = ObservedFilter(
            name = "needed_count",
            maxValue = stop.neededCount,
            minValue = start.neededCount,
            valueSource = neededCounter
        )

        val attemptFilter = ObservedFilter(
            name = "level_attempt",
            maxValue = stop.levelAttempt,
            minValue = start.levelAttempt,
            valueSource = gameDataController.observeAttempt()
        )

        return listOf(
            sessionTimeFilter,
            neededCountFilter,
            attemptFilter,
            ObservedFilter(
                name = "impression_count",
                maxValue = stop.impressionCount,
                minValue = null,
                valueSource = impressionCounter
            ).also {
                impressionFilter = it
            }
        )
    }

    /**
     * Stop all timers and remove showing ad filters.
     */
    override fun stop() {
        impressionFilter = null
        restartCheck = null
        disposables.clear()
        // clear() cancels pending impression timers, so their shows are counted as impressions
        // here.
        impressionCounter.value = showCounter.value
    }

}
