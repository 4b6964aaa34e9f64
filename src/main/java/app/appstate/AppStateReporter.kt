/*
 * Sends app lifecycle analytics events for open, close and session start. trackAppOpened stores an
 * elapsed-realtime open time that trackAppClosed subtracts, so a close reports the time since the
 * latest open. SystemClock.elapsedRealtime keeps counting during device sleep.
 */
package app.appstate

import android.os.SystemClock

import analytics.events.Analytics
import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import analytics.timestep.TimeStep
import analytics.timestep.formatSteps

class AppStateReporter(
    private val latInfoProvider: ConsentInfoProvider,
    private val analytics: Analytics2 = Analytics.getInstance(),
    private val screenNameProvider: ConsentInfoProvider
) {

    private var openedAt: Long = 0L

    /**
     * Log app opened and remember the open time.
     */
    fun trackAppOpened() {
        openedAt = SystemClock.elapsedRealtime()
        Event.SimpleEventBuilder("ad_app_opened")
            .build()
            .send(analytics)
    }

    /**
     * Log app closed.
     */
    fun trackAppClosed(reason: AppCloseReason) {
        // An openedAt of 0 means no open was recorded, and falling back to now reports a duration
        // of 0 instead of time since boot.
        val openedAt = openedAt.takeIf { it > 0 } ?: SystemClock.elapsedRealtime()
        val closedAt = SystemClock.elapsedRealtime()

        Event.SimpleEventBuilder("ad_app_closed")
            .apply {
                screenNameProvider.decorate(this)
            }
            .putString("reason", reason.name)
            .putString("time_1s", (closedAt - openedAt).formatSteps(TimeStep.STEP_1S))
            .build()
            .send(analytics)
    }

    /**
     * Log session start.
     */
    fun trackSessionStart(sessionType: Int) {
        // AppStateTracker passes its session counter here, so the first session reports launch and
        // every later one reports altTab.
        Event.SimpleEventBuilder("ad_start_session")
            .putString("type", if (sessionType == 1) "launch" else "altTab")
            .apply {
                latInfoProvider.decorate(this)
            }.build()
            .send(analytics)
    }
}
