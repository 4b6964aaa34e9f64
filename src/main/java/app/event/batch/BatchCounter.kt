package app.event.batch

import ets.module.EtsTrackerModule
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Manages batch count changes and performs syncronization with db.
 * Normally should have 2 running instances, one for Ad and one for other events.
 * [dao] Source of counting
 * [isAd] Is this counter responsible for Ad events or not
 * [initialSyncScheduler] [Scheduler] to subscribe on for initial sync request. Should be executed on background thread,
 * by default [Schedulers.io].
 */
internal class BatchCounter(
    private val dao: EventDao,
    private val isAd: Boolean,
    initialSyncScheduler: Scheduler = Schedulers.io()
) : BatchCountController {

    /**
     * Starts at 0 so subscribers get a value before the first sync finishes; onEventCountChanged
     * relies on this value being present.
     */
    private val countSubject = BehaviorSubject.createDefault(0L)

    /**
     * Schedule initial sync
     */
    init {
        // Runs the first database count off the constructing thread, since dao.countByType may
        // block.
        Completable.fromAction(::sync)
            .subscribeOn(initialSyncScheduler)
            .subscribe()
    }

    /**
     * Reads current count from db and publishes it
     */
    @Synchronized
    override fun sync() {
        val newCount = dao.countByType(isAd = isAd)

        countSubject.onNext(newCount)

        EtsTrackerModule.module.logFine("[BatchCount] sync, isAd: $isAd, new value: $newCount")
    }

    /**
     * Observe count change and stores new value received
     */
    @Synchronized
    override fun onEventCountChanged(delta: Int) {
        // Never null, because the subject is created with a default and only ever receives
        // numbers.
        val currentValue = countSubject.value!!
        val newValue = currentValue + delta

        // A negative result means the cached count has drifted from the database, so it is
        // recounted instead of being published.
        if (newValue >= 0) {
            EtsTrackerModule.module.logFine("[BatchCount] onEventCountChanged, isAd: $isAd, diff: $delta, new value: $newValue")

            countSubject.onNext(newValue)
        } else {
            // Safe fallback, should not be used till error in sync process
            EtsTrackerModule.module.logWarning(
                "[BatchCount] onEventCountChanged, isAd: $isAd, new value is negative, force sync requested"
            )

            // Re-entering sync here is fine because both methods lock the same instance.
            sync()
        }
    }

    /**
     * Provider for current value
     */
    override fun getCount(): Observable<Long> {
        return countSubject
    }

    /**
     * Reset count value
     */
    @Synchronized
    override fun reset() {
        countSubject.onNext(0)

        EtsTrackerModule.module.logFine("[BatchCount] reset, isAd: $isAd")
    }

}
