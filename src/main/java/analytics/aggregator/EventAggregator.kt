/*
 * Counts chosen events in a store and periodically turns the stored counts into one ad_count event
 * for the consumer. The latest non-empty set from the event provider decides which counts are
 * flushed and starts session monitoring, while an empty set stops it. During monitoring, session
 * states start and stop the FlushTimer, which calls flush back on each tick, and updateConfig can
 * change that interval. countEvent only increments a stored count; flush consumes the counts on
 * the io scheduler and sends them together with the connection type.
 */
package analytics.aggregator

import analytics.aggregator.config.EventAggregatorConfig
import app.analytics.store.AnalyticsEventStore
import analytics.event.Event
import analytics.events.Analytics2
import analytics.events.ConnectionType
import analytics.events.Metric
import analytics.logging.AnalyticsLog
import app.network.ConnectionManager
import com.lorrafen.lifecycle.session2.SessionManager
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Counts events during a session and periodically reports the counts as a single ad_count event.
 */
internal class EventAggregator(
    private val connectionManager: ConnectionManager,
    private val sessionTracker: SessionManager,
    private val settings: AnalyticsEventStore,
    private val eventConsumer: Analytics2,
    eventProvider: Observable<Set<String>>
) : FlushListener {

    /**
     * Set only by a non-empty provider emission; an empty emission keeps the previous set.
     */
    private lateinit var events: Set<String>
    /**
     * The aggregator is its own listener, so each timer tick runs flush.
     */
    private val timer = FlushTimer(listener = this)

    private var lifecycleDisposable: Disposable? = null

    /**
     * Replaced only through updateConfig; the flush interval is read from it whenever the timer
     * starts.
     */
    var config = EventAggregatorConfig.createDefault()
        private set

    init {
        eventProvider
            .doOnNext { events ->
                if (events.isEmpty()) {
                    AnalyticsLog.logWarning("[Aggregator] Event list is empty, functionality disabled.")
                    stopLifecycleMonitoring()
                } else {
                    AnalyticsLog.logInfo("[Aggregator] initialized with events: $events")
                    this.events = events
                    startLifecycleMonitoring()
                }
            }
            .subscribe()
    }

    override fun flush() {
        AnalyticsLog.logFine("[Aggregator] Flushing aggregated event")

        // If events is still unset, the failure happens inside the callable, so it is logged and
        // swallowed like any other flush error.
        Single.fromCallable { settings.consumeEventCounts(events) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnSuccess { data ->
                    AnalyticsLog.logInfo("[Aggregator] Flushing data: $data")
                    val builder = Event.SimpleEventBuilder(Metric.ad_count.toString())
                    data.entries.forEach {
                        // For example, a stored count of 3 for ad_interstitial_cached becomes the
                        // int field inter_loaded = 3.
                        builder.putInt(mapName(it.key), it.value)
                    }

                    builder.putEnumValue(ConnectionType.connection, connectionManager.getConnectionType())

                    builder.build()
                            .send(eventConsumer)
                }
                .doOnError { e ->
                    AnalyticsLog
                            .logSevereError("[Aggregator] Error on flushing aggregated event", e)
                }
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
    }

    /**
     * Increment event count to counter for periodic reporting
     *
     * @param event original event
     */
    fun countEvent(event: Event) {
        // The returned count is used only for logging.
        val count = settings.incrementEventCount(event.name)
        AnalyticsLog.logFine("[Aggregator] Increment event ${event.name} count to ${count}")
    }

    fun updateConfig(newConfig: EventAggregatorConfig) {
        config = newConfig
        AnalyticsLog.logFine("[Aggregator] Config received $newConfig")

        // The timer restarts only if it is running; otherwise the new interval is used by the next
        // startTimer call, which reads config.
        if (timer.interval != config.flushIntervalSec) {
            timer.updateInterval(config.flushIntervalSec)
        }
    }

    fun startLifecycleMonitoring() {
        // A live subscription means monitoring is already active, so a repeated start returns
        // without subscribing twice.
        lifecycleDisposable?.also {
            AnalyticsLog.logFine("[Aggregator] startLifecycleMonitoring skipped, already running")
            return
        }
        lifecycleDisposable = sessionTracker.sessionObservable()
                .switchMap { it.asObservable() }
                .doOnNext { state ->
                    when (state) {
                        101 -> {
                            // Flushes what is left over before starting the timer; startTimer does
                            // nothing if the timer is already running.
                            flush()
                            timer.startTimer(config.flushIntervalSec)
                        }
                        103 -> {
                            timer.startTimer(config.flushIntervalSec)
                        }
                        102 -> {
                            // Stops the timer before flushing so no tick overlaps this final
                            // flush; states other than 101, 103 and 102 are ignored.
                            timer.stopTimer()
                            flush()
                        }
                    }
                }
                .subscribe()
    }

    fun stopLifecycleMonitoring() {
        // Clearing the field lets a later startLifecycleMonitoring subscribe again.
        lifecycleDisposable?.dispose()
        lifecycleDisposable = null
    }

    companion object {

        /**
         * Map of the names for event to be reported rather than original ones
         *
         * Used by [EventAggregator] to report event aggregates
         */
        private val eventNameMap = mapOf(
                "ad_banner_request" to "banner_request",
                "ad_banner_loaded" to "banner_loaded",
                "ad_banner_failed" to "banner_failed",

                "ad_interstitial_request" to "inter_request",
                "ad_interstitial_cached" to "inter_loaded",
                "ad_interstitial_failed" to "inter_failed",

                "ad_rewarded_request" to "rewarded_request",
                "ad_rewarded_cached" to "rewarded_loaded",
                "ad_rewarded_failed" to "rewarded_failed")

        /**
         * Maps event names.
         *
         * @param eventName Name of the event
         * @return Mapped event name.
         */
        fun mapName(eventName: String) = eventNameMap[eventName] ?: eventName
    }
}
