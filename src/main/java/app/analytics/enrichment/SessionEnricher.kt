/*
 * Adds the time spent and the session count from Adjust's activity state to each event, reading a
 * fresh state snapshot on every call.
 */
package app.analytics.enrichment

import ets.events.EtsEvent
import com.adjust.sdk.ActivityStateProvider

internal class SessionEnricher(
    private val adjustActivityStateProvider: ActivityStateProvider
) : EventEnricher {

    override fun enrich(event: EtsEvent) {
        val activityState = adjustActivityStateProvider.getState()
        val params = event.params

        // The time spent in seconds is stored as a long and the session count as an int.
        params.putLong(KEY_TIME_SPENT, activityState.timeSpentSeconds.toLong())
        params.putInt(KEY_SESSION_COUNT, activityState.sessionCount)
    }

    private companion object {

        const val KEY_TIME_SPENT = "time_spent"
        const val KEY_SESSION_COUNT = "session_count"
    }
}
