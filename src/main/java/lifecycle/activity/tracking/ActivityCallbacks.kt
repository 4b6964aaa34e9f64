/*
 * Provides an Application.ActivityLifecycleCallbacks base with empty handlers, so subclasses
 * override only the events they need. Save-instance-state events are routed to the overridable
 * saveState hook. register attaches this object to the application reached through the context.
 */
package lifecycle.activity.tracking

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

internal open class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

    fun register(context: Context) {
        // Going through applicationContext lets any Context, including an Activity, be passed; the
        // cast throws ClassCastException if that context is not an Application.
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Called when an activity saves its instance state.
     */
    protected open fun saveState(activity: Activity) {
        // Intentionally left blank
    }

    //region Callbacks
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        saveState(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        //NoOp
    }

    override fun onActivityResumed(activity: Activity) {
        //NoOp
    }

    override fun onActivityStarted(activity: Activity) {
        //NoOp
    }

    override fun onActivityDestroyed(activity: Activity) {
        //NoOp
    }

    override fun onActivityStopped(activity: Activity) {
        //NoOp
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //NoOp
    }
    //endregion
}
