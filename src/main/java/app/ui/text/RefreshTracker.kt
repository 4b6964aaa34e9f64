package app.ui.text

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The class tracks refresh state so that refreshes do not run in parallel.
 */
class RefreshTracker {

    private val refreshing = AtomicBoolean(false)
    private val refreshFinishedSubject = PublishSubject.create<Unit>()

    /**
     * @return `true` when refresh should be started
     * and `false` when it is already in progress.
     */
    fun tryStartRefresh(): Boolean {
        // Only one caller wins the false-to-true switch; concurrent callers get false.
        return refreshing.compareAndSet(false, true)
    }

    /**
     * Complete refresh.
     */
    fun finishRefresh() {
        // The flag is cleared before emitting, so waiters see refreshing as false once notified.
        refreshing.set(false)
        refreshFinishedSubject.onNext(Unit)
    }

    /**
     * Subscribe to ensure refresh is happened.
     * Completes when refresh is finished.
     */
    fun awaitRefresh(): Single<Unit> {
        // Waits only for the next finishRefresh; an idle tracker succeeds immediately.
        return Single.defer {
            if (refreshing.get()) {
                // Another refresh is in progress, wait for it
                refreshFinishedSubject
                    .mergeWith(Observable.fromCallable { refreshing.get() }.filter { !it }.map { Unit })
                    .firstOrError()
            } else {
                // No active refresh
                Single.just(Unit)
            }
        }
    }
}
