/*
 * Drives the subclass's applyState from activity lifecycle events through two RxJava streams that
 * enableStateFix starts and disableStateFix disposes. The state stream turns each code-102 event
 * for the currently resumed activity into SHOWN for an ad activity or CLOSED otherwise. It applies
 * that state on the main thread stateDelay seconds later, unless a different state arrives first.
 * The resume stream applies NOT_SHOWN once, after resumeTimeout seconds, when a client activity is
 * or becomes the resumed one.
 */
package e.h.b.n0.control

import android.app.Activity
import ads.manager.isAdActivity
import ads.manager.isClientActivity
import lifecycle.activity.tracking.ActivityQueries
import app.logging.BaseLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal abstract class ActivityStateFixer(
    private val activityTracker: ActivityQueries,
    private val resumeTimeout: Long = 3,
    private val stateDelay: Long = 2,
    private val stateObservable: Observable<Int>,
    private val log: BaseLogger
) {
    private var resumeDisposable: Disposable? = null
    private var stateDisposable: Disposable? = null

    open fun disableStateFix() {
        log.logFine("Disable state fix")

        cancelResumeState()

        stateDisposable?.dispose()
        stateDisposable = null
    }

    /**
     * Stops only the resume stream; the state stream keeps running.
     */
    fun cancelResumeState() {
        resumeDisposable?.dispose()
        resumeDisposable = null
    }

    open fun enableStateFix() {
        log.logFine("Enable state fix")

        observeResumeState()
        observeActivityState()
    }

    fun observeActivityState() {
        // distinctUntilChanged drops repeats, such as two ad activities in a row. switchMap drops
        // a pending delayed state when a different one comes, so SHOWN then CLOSED within
        // stateDelay applies only CLOSED.
        stateDisposable = activityTracker.asObservable()
            .filter { it.isResumeCode }
            .map { it.activity }
            .filter { it.isCurrentActivity() }
            .map { it.toStateCode() }
            .distinctUntilChanged()
            .switchMap { it.delayStateChange() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { it.applyStateFromStream() }
            .subscribe()
    }

    fun observeResumeState() {
        val resumedActivity = Observable.create<Activity> { it.emitResumedActivity() }

        // delaySubscription postpones subscribing to the whole merge, so the resumed-activity
        // snapshot is taken resumeTimeout seconds after enabling; take(1) applies NOT_SHOWN for
        // the first match only, then ends the stream.
        resumeDisposable = activityTracker.asObservable()
            .filter { it.isResumeEvent }
            .map { it.extractResumedActivity() }
            .mergeWith(resumedActivity)
            .filter { it.isActivityVisible() }
            .filter { it.isSameActivity() }
            .delaySubscription(resumeTimeout, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .doOnNext { it.onActivityResumed() }
            .subscribe()
    }

    /**
     * Emits the activity the tracker reports as resumed, if any, then completes; this covers an
     * activity resumed before the stream started.
     */
    private fun ObservableEmitter<Activity>.emitResumedActivity() {
        activityTracker.resumedActivity?.let { onNext(it) }
        onComplete()
    }

    private fun Activity.isCurrentActivity(): Boolean {
        return activityTracker.resumedActivity == this
    }

    private fun Activity.isSameActivity(): Boolean {
        return activityTracker.resumedActivity == this
    }


    private val Pair<Int, Activity>.isResumeCode: Boolean
        get() {
            return first == 102
        }

    private val Pair<Int, Activity>.isResumeEvent: Boolean
        get() {
            return first == 102
        }

    private val Pair<Int, Activity>.activity: Activity
        get() {
            return this.second
        }

    private fun Pair<Int, Activity>.extractResumedActivity(): Activity {
        return second
    }


    private fun Activity.isActivityVisible(): Boolean
    {
        return isClientActivity()
    }

    private fun Activity.toStateCode(): Int
    {
        return if (isAdActivity()) {
            ShowState.SHOWN
        } else {
            ShowState.CLOSED
        }
    }


    private fun Int.delayStateChange(): Observable<Int> {
        // delayed, so a newer state arriving through switchMap replaces a pending one
        return Observable.just(this).delay(stateDelay, TimeUnit.SECONDS)
    }

    private fun Int.applyStateFromStream() {
        applyState(this)
    }

    private fun Activity.onActivityResumed() {
        applyState(ShowState.NOT_SHOWN)
    }

    internal abstract fun applyState(state: Int)

}
