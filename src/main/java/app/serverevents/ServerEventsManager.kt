/*
 * Loads analytics events from the server and passes them to Analytics2 once consent applies. The
 * init block starts the pipeline, and start() then chains ad id completion, active-session signals
 * and the config pushed through setConfig. An enabled config triggers ServerEventsLoader, and
 * sendEvents consumes each returned event. Because configSubject is a BehaviorSubject, a config
 * set before a session starts is replayed to it, and a session waits until setConfig is first
 * called.
 */
package app.serverevents

import android.content.Context
import analytics.events.Analytics2
import analytics.event.Event
import analytics.logging.AnalyticsLog
import app.serverevents.config.ServerEventsConfig
import app.serverevents.request.ServerEventsLoader
import app.consent.ConsentApi
import app.identification.AdIdRepository
import com.lorrafen.lifecycle.session2.SessionManager
import app.network.ConnectionManager
import io.reactivex.subjects.BehaviorSubject

internal class ServerEventsManager(
    context: Context,
    connectionManager: ConnectionManager,
    consent: ConsentApi,
    private val sessionTracker: SessionManager,
    private val identification: AdIdRepository,
    private val analytics: Analytics2,
    private val requestManager: ServerEventsLoader = ServerEventsLoader(context, connectionManager)
) {

    private val configSubject = BehaviorSubject.create<ServerEventsConfig>()

    /**
     * start() runs at most once, on the first true value from observeApplies, and later consent
     * changes are not observed.
     */
    init {
        consent.observeApplies()
            .filter { it }
            .firstOrError()
            .doOnSuccess { start() }
            .subscribe()
    }

    /**
     * A session that is already waiting receives this value. A config set after a session took its
     * value only affects later sessions, because firstOrError takes one item.
     */
    fun setConfig(config: ServerEventsConfig) {
        configSubject.onNext(config)
    }

    // Waits for the ad id, then for each active session takes the config and loads events when it is enabled.
    private fun start() {
        // The ad id value is discarded and only success matters. If the ad id fails, the error
        // reaches the subscribe error handler and the whole stream stops.
        identification.googleAdId
            .ignoreElement()
            .doOnComplete { logIdentificationCompleted() }
            .andThen(sessionTracker.activeObservable())
            .filter { it }
            .doOnNext { logSessionStarted(it) }
            .switchMapSingle {
                // switchMapSingle drops a still-pending config wait when another active signal
                // arrives.
                configSubject.firstOrError()
            }
            .doOnNext { logConfigReceived(it) }
            .filter { it.isEnabled }
            .doOnNext { loadServerEvents(it) }
            .subscribe({ }, { AnalyticsLog.d("[ServerEvents] server events stream stopped: ${it.message}") })
    }

    /**
     * Load errors are logged and turned into an empty list, so nothing is sent and the session
     * stream stays alive.
     */
    private fun loadServerEvents(config: ServerEventsConfig) {
        AnalyticsLog.d("[ServerEvents] start loading server side events")
        requestManager.loadEvents()
            .doOnError { logLoadError(it) }
            .onErrorReturn { emptyList() }
            .doOnSuccess { events -> sendEvents(events) }
            .subscribe()
    }

    /**
     * Events are consumed in the order the server returned them.
     */
    private fun sendEvents(events: List<Event>) {
        AnalyticsLog.d("[ServerEvents] events received (count: ${events.size}, start sending")
        for (event in events) {
            analytics.consume(event)
        }
    }

    private fun logLoadError(error: Throwable) {
        AnalyticsLog.d("[ServerEvents] loading server side events failed: ${error.message}")
    }

    private fun logIdentificationCompleted() {
        AnalyticsLog.d("[ServerEvents] identification loading completed")
    }

    private fun logSessionStarted(active: Boolean) {
        AnalyticsLog.d("[ServerEvents] New session started, waiting for config")
    }

    private fun logConfigReceived(it: ServerEventsConfig) {
        AnalyticsLog.d("[ServerEvents] Config is received, isEnabled: ${it.isEnabled}")
    }
}
