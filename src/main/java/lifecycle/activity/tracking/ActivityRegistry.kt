/*
 * Tracks every live activity and turns lifecycle callbacks into (state, activity) events. Each
 * callback runs synchronized on this object and updates the counters or the map keyed by activity
 * hash. dispatchState then stores the new state on the map entry and publishes the pair on a
 * PublishSubject. Queries scan the map from its last entry backwards and return the first activity
 * whose weak reference is still alive and whose state matches.
 */
package lifecycle.activity.tracking

import android.app.Activity
import android.os.Bundle
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.collections.InsertionOrderedMap
import com.lorrafen.lifecycle.log.LifecycleLog as LifecycleModule

internal class ActivityRegistry : ActivityCallbacks(), ActivityQueries {

    override var startedCount: Int = 0
        private set

    override var resumedCount: Int = 0
        private set

    private var foreground: Boolean = false

    /**
     * Set when an activity stops during a configuration change and cleared after the next start,
     * so that restart does not count as a move to the foreground.
     */
    private var changingConfigurations: Boolean = false

    private val stateSubject: PublishSubject<Pair<Int, Activity>> =
        PublishSubject.create()

    /**
     * Entries are added on create and removed on destroy; findTopActivity reads them by index from
     * the end, so later-inserted entries win.
     */
    private val activityStates: InsertionOrderedMap<Int, StatefulActivity> = InsertionOrderedMap()

    //region ActivityQueries
    override fun asObservable(): Observable<Pair<Int, Activity>> = stateSubject

    override fun observeActivitiesIn(vararg states: Int): Observable<Activity> {
        // Evaluated at subscription time, this emits an activity already in a requested state, or
        // only completes if none matches.
        val activitySingle = Maybe.create<Activity> { emitter ->
            getActivityInState(*states)?.let {
                emitter.onSuccess(it)
            }
            emitter.onComplete()
        }
        // PublishSubject replays nothing, so without the startWith prefix a subscriber would miss
        // an activity that reached the state before subscribing.
        return asObservable()
            .filter { pair ->
                states.contains(pair.first)
            }
            .map<Activity> { pair ->
                pair.second
            }
            .startWith(activitySingle.toObservable())
    }

    override val topActivity: Activity? get() = findTopActivity(activityStates)

    override val resumedActivity: Activity?
        get() = findTopActivity(activityStates, ActivityState.RESUMED)

    override fun getActivityInState(vararg state: Int): Activity? =
        findTopActivity(activityStates, *state)

    override val isChangingConfigurations: Boolean get() = changingConfigurations

    override val activityCount: Int get() = activityStates.size

    /**
     * Shares the object lock with the callbacks so the map is not changed mid-scan. With no states
     * given, any live activity matches. For example, with entries A (RESUMED) then B (PAUSED),
     * asking for RESUMED skips B and returns A.
     */
    @Synchronized
    private fun findTopActivity(
        activities: InsertionOrderedMap<Int, StatefulActivity>,
        vararg state: Int
    ): Activity? {
        for (i in activities.size - 1 downTo 0) {
            val key: Int = activities.keyAt(i)
            val entry: StatefulActivity = activities.valueAt(i)
            val activity = entry.activity
            if (activity != null && (state.isEmpty() || state.contains(entry.state))) {
                return activity
            }
        }
        return null
    }
    //endregion

    //region ActivityCallbacks
    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // An activity with an equal hashCode replaces the earlier entry under that key.
        activityStates[activity.hashCode()] = StatefulActivity(activity)
        dispatchState(activity, ActivityState.CREATED)
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        activityStates.remove(activity.hashCode())
        dispatchState(activity, ActivityState.DESTROYED)
    }

    @Synchronized
    override fun onActivityPaused(activity: Activity) {
        // Clamped at zero so a pause with no counted resume, such as for an activity resumed
        // before registration, cannot make the count negative.
        --resumedCount

        if (resumedCount < 0) {
            resumedCount = 0
        }
        dispatchState(activity, ActivityState.PAUSED)
    }

    @Synchronized
    override fun onActivityResumed(activity: Activity) {
        ++resumedCount
        dispatchState(activity, ActivityState.RESUMED)
    }

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        ++startedCount
        // Only the first start counts as entering the foreground, and not when it follows a
        // configuration-change stop. For example, on rotation the stop sets the flag, and the next
        // start sees it and leaves foreground unchanged.
        if (startedCount == 1 && !isChangingConfigurations) {
            foreground = true
        }
        dispatchState(activity, ActivityState.STARTED)

        // Cleared after the check so the flag affects only the start that follows the
        // configuration-change stop.
        changingConfigurations = false
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        --startedCount
        if (startedCount < 0) {
            startedCount = 0
        }
        // Read before the zero check so a stop caused by a configuration change keeps foreground
        // true.
        changingConfigurations = activity.isChangingConfigurations
        if (startedCount == 0 && !isChangingConfigurations) {
            foreground = false
        }
        dispatchState(activity, ActivityState.STOPPED)
    }

    private fun dispatchState(activity: Activity, state: Int) {
        LifecycleModule.logInfo("[Activity] ${ActivityState.nameOf(state)} : ${activity.javaClass.simpleName}")
        // After destroy the entry is already gone, so only the event is published; after create
        // this sets CREATED on the new entry again.
        activityStates[activity.hashCode()]?.state = state
        stateSubject.onNext(Pair(state, activity))
    }
    //endregion
}
