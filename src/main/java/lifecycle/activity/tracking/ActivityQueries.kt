package lifecycle.activity.tracking

import android.app.Activity
import io.reactivex.Observable

/**
 * Queries about currently active Activities.
 */

interface ActivityQueries {

    /**
     * Returns observer for tracking [Activity]s recognizable state changes.
     */
    fun asObservable(): Observable<Pair<Int, Activity>>

    /**
     * Returns observer for [Activity]s entering any of the given states,
     * including a matching activity that is already in one of them.
     */
    fun observeActivitiesIn(vararg states: Int): Observable<Activity>

    /**
     * Gets the most recently created [Activity] still alive. Null if none.
     */
    val topActivity: Activity?

    /**
     * Gets currently resumed [Activity]. Null if none.
     */
    val resumedActivity: Activity?

    /**
     * Searches for [Activity] in specified states. Null if none.
     */
    fun getActivityInState(vararg state: Int): Activity?

    /**
     * Returns total count of registered activities in any state
     */
    val activityCount: Int

    /**
     * Returns count of started activities
     */
    val startedCount: Int

    /**
     * Returns count of resumed activities
     */
    val resumedCount: Int

    /**
     * Returns true if the last stopped activity was changing configurations
     */
    val isChangingConfigurations: Boolean
}
