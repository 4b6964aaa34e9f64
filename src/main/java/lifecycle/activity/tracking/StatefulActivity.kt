/*
 * Pairs an activity with its last lifecycle state while holding it only weakly, so tracking does
 * not keep it alive. Equality and hashing use the hashCode captured at construction and stay
 * stable after the reference clears.
 */
package lifecycle.activity.tracking

import android.app.Activity
import java.lang.ref.WeakReference

class StatefulActivity(
    activity: Activity,
    var state: Int = ActivityState.CREATED
) {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    val activity: Activity?
        get() = activityRef.get()

    private val hash: Int = activity.hashCode()

    override fun hashCode(): Int {
        return hash
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != StatefulActivity::class.java) return false

        val that = other as StatefulActivity

        return hash == that.hash
    }
}
