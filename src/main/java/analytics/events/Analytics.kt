/*
 * Stamps each consumed event with the stored extras, a sequence number and the current session id,
 * then replays it to subscribers. logData and logInfo edit the shared extras Bundle under the same
 * lock as consume, so a change affects only events consumed after it. Subscribers receive events
 * on the computation scheduler.
 */
package analytics.events

import analytics.event.Event
import analytics.logging.AnalyticsLog
import android.os.Bundle
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.atomic.AtomicInteger
import lifecycle.activity.ActivityTracker

public object Analytics : Reporter, Analytics2 {

    private val sessionTracker = ActivityTracker.sessionManager
    /**
     * Keeps the 50 most recent events, so a late subscriber still receives up to 50 earlier
     * events.
     */
    private val eventSubject = ReplaySubject.createWithSize<Event>(50)
    private val extras = Bundle()
    private val sequenceNumber = AtomicInteger()
    private val moduleName = "modules-analytics"

    @JvmStatic
    fun getInstance(): Analytics = this

    override fun logInfo(key: String) {
        synchronized(eventSubject) {
            extras.remove(key)
        }
    }

    override fun logData(key: String, value: Any?) {
        synchronized(eventSubject) {
            // On a null value, Kotlin's Any?.toString() stores the string "null" rather than
            // removing the key.
            extras.putString(key, value.toString())
        }
    }

    override fun consume(event: Event) {
        synchronized(eventSubject) {
            val data = event.data
            data.putAll(extras)

            // incrementAndGet starts from 0, so the first event gets seq_num 1 and numbers never
            // repeat.
            data.putInt("seq_num", sequenceNumber.incrementAndGet())
            data.putInt("session", sessionTracker.session.id)

            AnalyticsLog.logFine("Register event $event")
            eventSubject.onNext(event)
        }
    }

    fun subscribe(consumer: Analytics2) {
        eventSubject
            .observeOn(Schedulers.computation())
            .doOnNext {
                consumer.consume(it)
            }
            .doOnError { error ->
                AnalyticsLog.logSevereError(error.message ?: "", error)
            }
            .subscribe()
    }
}
