/*
 * Derives foreground or background from activity lifecycle events. Events during a configuration
 * change are dropped. An event with code 101 that leaves the started count at 1 sets FOREGROUND,
 * and code 201 with the count at 0 sets BACKGROUND. setState ignores repeats and emits real
 * changes on a PublishSubject, which replays nothing to late subscribers.
 */
package com.lorrafen.lifecycle.state

import android.app.Activity
import android.app.Application
import android.content.Context
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.log.LifecycleLog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ApplicationStateMonitor(
    context: Context,
    private val activityTracker: ActivityQueries
) : ApplicationStateSource {

    private val application: Application = context.applicationContext as Application

    /**
     * Starts as BACKGROUND, so the first foreground event always emits.
     */
    private var _state = ApplicationState.BACKGROUND
    val state: Int get() = _state
    private val applicationStateSubject = PublishSubject.create<Int>()

    init {
        activityTracker
            .asObservable()
            .filter { isTrackerInactive(it) }
            .doOnNext(::onActivityChange)
            .subscribe()
    }

    override fun isInForeground(): Boolean = state == ApplicationState.FOREGROUND

    override fun asObservable(startWithLastKnownState: Boolean): Observable<Int> {
        return if (startWithLastKnownState) {
            // skip is fixed when asObservable is called, not at subscription. If the app is in the
            // foreground then, subscribers first get FOREGROUND; otherwise the prepended value is
            // dropped and they only see later changes.
            applicationStateSubject.startWith(ApplicationState.FOREGROUND).skip(if (isInForeground()) 0L else 1L)
        } else {
            applicationStateSubject
        }
    }

    /**
     * Ignores its argument and passes every event unless a configuration change is in progress.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun isTrackerInactive(it: Pair<Int, Activity>): Boolean {
        return !activityTracker.isChangingConfigurations
    }

    private fun onActivityChange(it: Pair<Int, Activity>) {
        when (it.first) {
            101 -> {
                if (activityTracker.startedCount == 1) {
                    setState(ApplicationState.FOREGROUND)
                }
            }
            201 -> {
                if (activityTracker.startedCount == 0) {
                    setState(ApplicationState.BACKGROUND)
                }
            }
        }
    }

    fun setState(newState: Int) {
        if (_state == newState) return

        _state = newState

        LifecycleLog.logInfo("[Application] ${ApplicationState.describe(state)}")
        applicationStateSubject.onNext(_state)
    }
}
