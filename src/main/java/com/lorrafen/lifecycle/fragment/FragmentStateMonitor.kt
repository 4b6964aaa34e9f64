/*
 * Streams fragment lifecycle events for one activity. Each observe call builds a fresh
 * FragmentStateTracker and registers it on that activity. It also watches the shared activity
 * event stream, and the first event with code 202 for the same activity unregisters the tracker,
 * which completes the stream it returned.
 */
package com.lorrafen.lifecycle.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import lifecycle.activity.tracking.ActivityQueries
import io.reactivex.Observable

class FragmentStateMonitor(private val activityTracker: ActivityQueries) : FragmentStateSource {

    override fun observe(activity: FragmentActivity): Observable<Pair<Int, Fragment>> {
        val tracker = FragmentStateTracker().also {
            it.register(activity)
        }

        // take(1) ends this chain after the first matching activity event, so this path
        // unregisters the tracker at most once.
        activityTracker
            .asObservable()
            .filter(::isStopped)
            .filter { isForActivity(activity, it) }
            .take(1)
            .doOnNext { unregisterAdapter(tracker, activity) }
            .subscribe()

        // The subject keeps no history, so fragment events raised before the caller subscribes are
        // not delivered.
        return tracker.stateObservable()
    }

    private fun isStopped(it: Pair<Int, Activity>): Boolean {
        return it.first == 202
    }

    private fun isForActivity(activity: FragmentActivity, it: Pair<Int, Activity>): Boolean {
        return it.second == activity
    }

    private fun unregisterAdapter(adapter: FragmentStateTracker, activity: FragmentActivity) {
        adapter.unregister(activity)
    }
}
