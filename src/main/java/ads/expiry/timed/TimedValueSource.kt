package ads.expiry.timed

import ads.timer.Clock
import io.reactivex.Completable
import io.reactivex.Observer
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class TimedValueSource(
    name: String,
    start: Long? = null,
    end: Long? = null,
    val valueProvider: Clock,
    private val timeUnit: TimeUnit = TimeUnit.SECONDS
) : Filter<Long>(name, start, end) {

    /**
     * Emits the value for the current time at once, then up to two more: one after start passes
     * and one after end passes. Boundaries already reached get no timer.
     */
    override fun subscribeActual(observer: Observer<in ShowStrategyResult>) {
        observer.onSubscribe(this)

        val currentTime = valueProvider.currentTime
        val initialTimedValue = evaluate(currentTime)
        observer.onNext(initialTimedValue)

        val startValue = maxValue
        if (startValue != null && currentTime < startValue) {
            scheduleExpiry(startValue - currentTime, observer)
        }
        val endValue = minValue
        if (endValue != null && currentTime < endValue) {
            scheduleExpiry(endValue - currentTime, observer)
        }
    }

    // Re-emits the value just after the boundary has been passed.
    fun scheduleExpiry(expireTime: Long, observer: Observer<in ShowStrategyResult>) {
        // The extra unit makes the timer fire after the boundary rather than on it, so evaluate
        // sees the new side. With start 100 and current time 90, the re-emit comes 11 units later.
        val disposable = Completable.timer(expireTime + 1, timeUnit)
            .subscribeBy(
                onComplete = {
                    val timedValue = evaluate(valueProvider.currentTime)
                    observer.onNext(timedValue)
                }
            )

        // Timers are kept in this source's disposables.
        disposables.add(disposable)
    }
}
