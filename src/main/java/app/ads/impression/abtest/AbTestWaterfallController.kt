/*
 * Init sets up two subscriptions: A/B config updates carrying an ab_waterfall group, and sessions
 * in state 101. A new group is stored in settings along with the next session id. When an active
 * session's id reaches sendThreshold, the scheduled session is reset to 0 and the stored group
 * goes to the sink.
 */
package app.ads.impression.abtest

import com.sdk.abtest.AbTestApi
import app.ads.analytics.AdsAnalyticsModule
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager

/**
 * Sends a group information AB test to the analytics system.
 * Takes into account current session value at the moment when a new AB test group value was set.
 */
internal class AbTestWaterfallController(
    abTestManager: AbTestApi,
    private val sessionTracker: SessionManager,
    private val logger: AbTestGroupSink,
    private val settings: AbTestSettings
) {

    init {
        sessionTracker.sessionObservable()
            .filter { session -> isActiveSession(session) }
            .doOnNext { session -> onSessionUpdate(session) }
            .subscribe()

        abTestManager.getAbConfig()
            .filter { it.containsKey("ab_waterfall") }
            .map { it.getValue("ab_waterfall") }
            .doOnNext { group -> onGroupChanged(group) }
            .subscribe()
    }

    private fun onGroupChanged(group: String) {
        // An unchanged group is ignored, so repeated config emissions do not reschedule.
        if (settings.group == group) return

        val nextSession = sessionTracker.session.id + 1
        AdsAnalyticsModule.d("AbTestWaterfallController scheduling send group: $group on session: $nextSession")
        settings.setScheduledSession(nextSession)
        settings.setGroup(group)
    }

    private fun onSessionUpdate(session: Session) {
        val sessionId = session.id
        val config = settings.sendThreshold
        // A threshold of 0 disables sending. For example, with sendThreshold 5, session 4 is
        // skipped and session 5 sends.
        if (config != 0 && sessionId >= config) {
            settings.setScheduledSession(0)
            val group = settings.group
            // The schedule is already reset at this point, so an empty group is logged as an error
            // and nothing is sent.
            if (group.isEmpty()) {
                AdsAnalyticsModule.e("AbTestWaterfallController ERROR: event should be sent but group is empty")
                return
            }
            logger.sendGroup(group)
        }
    }

    private companion object {
        /**
         * Checks whether the session is in state 101.
         */
        fun isActiveSession(session: Session): Boolean =
            session.state == 101
    }
}
