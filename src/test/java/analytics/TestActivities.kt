/*
 * Stub ActivityQueries for tests. The state stream is whatever the test passes in, which is none
 * by default. Every lookup returns no activity, every count is fixed at 1, and no configuration
 * change is ever in progress.
 */
package analytics

import android.app.Activity
import io.reactivex.Observable
import lifecycle.activity.tracking.ActivityQueries

/** Activity states that the test drives; no activity is on top or resumed. */
class TestActivities(private val states: Observable<Pair<Int, Activity>> = Observable.never()) : ActivityQueries {
    override fun asObservable(): Observable<Pair<Int, Activity>> = states
    override fun observeActivitiesIn(vararg states: Int): Observable<Activity> = Observable.never()
    override val topActivity: Activity? = null
    override val resumedActivity: Activity? = null
    override fun getActivityInState(vararg state: Int): Activity? = null
    override val activityCount = 1
    override val startedCount = 1
    override val resumedCount = 1
    override val isChangingConfigurations = false
}
