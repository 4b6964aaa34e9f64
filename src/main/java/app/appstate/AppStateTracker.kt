package app.appstate

import analytics.provider.ConsentInfoProvider
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager

/**
 * Track application life cycle in current session.
 */
internal class AppStateTracker(
    latInfoProvider: ConsentInfoProvider,
    sessionTracker: SessionManager,
    screenNameProvider: ConsentInfoProvider,
    private val activityTracker: ActivityQueries
) {

    /**
     * Check if app closed by user, or self-closed (left in background).
     */
    private val closeReason: AppCloseReason
        get() {
            val topActivity = activityTracker.topActivity
            // A null top activity counts as BACKGROUND.
            return if (topActivity?.isFinishing == true) {
                AppCloseReason.BACK
            } else {
                AppCloseReason.BACKGROUND
            }
        }

    private val reporter = AppStateReporter(
        latInfoProvider = latInfoProvider,
        screenNameProvider = screenNameProvider
    )

    /**
     * Number of sessions started so far.
     */
    private var sessionCount: Int = 0

    /**
     * Follows the state stream of each new session; this subscription is never disposed.
     */
    init {
        sessionTracker.sessionObservable()
            .switchMap(Session::asObservable)
            .doOnNext(::handleSessionState)
            .subscribe()
    }

    private fun handleSessionState(state: Int) {
        when (state) {
            // A new session counts itself before reporting open, so the first session reports type
            // 1.
            101 -> {
                startSession()
                reportOpen()
            }

            // Resuming within a session reports open again but does not count a new session.
            103 -> reportOpen()
            // The reason is read at close time from the current top activity.
            102 -> reportClose(closeReason)
        }
    }

    /**
     * Report application session start event to analytics.
     */
    private fun startSession() {
        sessionCount++
        reporter.trackSessionStart(sessionCount)
    }

    /**
     * Report application opened event to analytics.
     */
    private fun reportOpen() {
        reporter.trackAppOpened()
    }

    /**
     * Report application closed event to analytics.
     */
    private fun reportClose(reason: AppCloseReason) {
        reporter.trackAppClosed(reason)
    }

}
