/*
 * Finishes the foreground activity when a session reports state 104, but only if that activity is
 * on the ad class list. The constructor subscribes and flattens each session's own state stream.
 * flatMap keeps earlier inner subscriptions, so states from all emitted sessions reach
 * onSessionEvent.
 */
package ads.manager

import com.lorrafen.ads.logging.AppLog
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager

internal class AutoCloseController(
    sessionTracker: SessionManager,
    private val activityTracker: ActivityQueries
) {

    init {
        sessionTracker.sessionObservable()
            .flatMap { it.asObservable() }
            .subscribe { state ->
                onSessionEvent(state)
            }
    }

    /**
     * Ignores every state other than 104, including null.
     */
    private fun onSessionEvent(it: Int?) {
        when (it) {
            // session state that triggers auto-close
            104 -> closeAd()
        }
    }

    /**
     * Close the top activity if it is an ad activity.
     */
    fun closeAd() {
        val activity = activityTracker.topActivity
        if (activity == null) {
            AppLog.logFine("[AutoClose] Close skipped: no activity")
            return
        }

        // Client activities are never closed, so only classes named in adActivityClasses can be
        // finished here.
        if (!activity.isAdActivity()) {
            AppLog.logFine("[AutoClose] Close skipped: activity is client")
            return
        }

        AppLog.logInfo("[AutoClose] Closing ad")
        activity.finish()
    }
}
