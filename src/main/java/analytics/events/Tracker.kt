package analytics.events

import analytics.event.CustomEvent
import analytics.event.Event
import analytics.event.EventInfo
import analytics.event.RevenueEvent
import analytics.logging.AnalyticsLog
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.UnicastSubject
import org.json.JSONException

/**
 * Any analytics tracker.
 * Has internal event queue.
 */
abstract class Tracker(val name: String) {

    // Internal queue
    private val events = UnicastSubject.create<CustomEvent>()

    /**
     * This tracker status. Emits error when initialization failed.
     */
    val services = CompletableSubject.create()

    /**
     * Track event implementation.
     * @param event Original event.
     * @param eventInfo Additional info for event.
     */
    abstract fun trackEvent(event: Event, eventInfo: EventInfo)

    /**
     * Track revenue event implementation.
     * @param event Original event.
     * @param eventInfo Additional info for event.
     * @throws JSONException
     */
    @Throws(JSONException::class)
    abstract fun trackRevenue(event: RevenueEvent, eventInfo: EventInfo)

    /**
     * @return Does this tracker support provided [CustomEvent].
     */
    open fun accepts(event: CustomEvent) = true

    /**
     * Send event to the internal queue. When tracker is ready items will be sent automatically one by one.
     * @param event [CustomEvent] to emit to the internal event queue.
     */
    fun emit(event: CustomEvent) {
        // Queued events are delivered only after subscribeEvents runs, which startEvents calls
        // from the services wiring in init.
        events.onNext(event)
    }

    /**
     * Starts delivering queued events that this tracker accepts.
     */
    fun subscribeEvents() {
        events
                .filter { accepts(it) }
                .doOnNext {
                    try {
                        dispatchEvent(it)
                    } catch (e: Exception) {
                        AnalyticsLog.logSevereError(e.message ?: "", e)
                    }
                }
                .subscribe()
    }

    private fun dispatchEvent(event: CustomEvent) {
        AnalyticsLog.logFine("Sending event ${event.name} to $name")
        // RevenueEvent is checked first so revenue goes to trackRevenue, not to trackEvent, and
        // its JSONException passes up to the caller.
        if (event.event is RevenueEvent) {
            trackRevenue(event.event, event.eventInfo)
        } else {
            trackEvent(event.event, event.eventInfo)
        }
    }

    /**
     * The base init runs before any subclass init, so this wiring exists before a subclass signals
     * services.
     */
    init {
        services.doOnComplete { startEvents() }
                .doOnError { handleError(it) }
                .onErrorComplete()
                .subscribe()
    }

    private fun startEvents() {
        subscribeEvents()
    }

    private fun handleError(error: Throwable) {
        AnalyticsLog.logSevereError(error.message ?: "", error)
        // After a failed start the queue is completed, so this tracker delivers nothing further.
        events.onComplete()
    }
}
