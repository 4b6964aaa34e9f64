/*
 * Fires one-time analytics events when stored ad and time totals reach configured thresholds
 * within seven days of a stored start tick. Construction records that tick on first run and
 * follows every session's state stream, calling sendAverages on state 102. The config read there
 * can be replaced through setConfig.
 */
package app.ads.avgevent

import ads.storage.AdsStorage
import analytics.events.Analytics2
import analytics.event.Event
import app.ads.analyticsconfig.AnalyticsConfig
import app.util.Clock
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import java.util.concurrent.TimeUnit

internal class AvgEventManager(
    sessionTracker: SessionManager,
    initialConfig: AnalyticsConfig,
    private val calendar: Clock,
    private val settings: AdsStorage,
    private val analytics: Analytics2
) {

    private var config: AnalyticsConfig = initialConfig

    init {
        // Zero means no tick is stored, so only the first construction fixes the window start.
        if (settings.lastTick == 0L) {
            settings.lastTick = calendar.now()
        }
        sessionTracker.sessionObservable()
            .switchMap(Session::asObservable)
            .doOnNext { onSessionEvent(it) }
            .subscribe()
    }

    private fun onSessionEvent(integer: Int?) {
        if (integer == 102) {
            sendAverages()
        }
    }

    fun sendAverages() {
        // events are only sent within the first 7 days after the stored start time
        if (calendar.now() - settings.lastTick > TimeUnit.DAYS.toMillis(7)) {
            return
        }

        sendAverageIfChanged(
            "ad_fire_avg_time_7d",
            settings.spentTime,
            config.averageTimeSeconds7d
        )
        sendAverageIfChanged(
            "ad_fire_avg_click_7d",
            settings.interstitialClicks + settings.bannerClicks,
            config.averageClickCount7d
        )
        sendAverageIfChanged(
            "ad_fire_avg_impression_7d",
            settings.interstitialImpressions,
            config.averageInterImpressionCount7d
        )
        sendAverageIfChanged(
            "ad_fire_avg_banner_impression_7d",
            settings.bannerImpressions,
            config.averageBannerImpressionCount7d
        )
    }

    private fun <T : Comparable<T>> sendAverageIfChanged(
        eventKey: String,
        avg: T,
        frequency: T
    ) {
        // The event key doubles as a marker in storage, so each event is sent at most once.
        // Example: with a threshold of 5, 3 interstitial plus 2 banner clicks send
        // ad_fire_avg_click_7d with n=5 and mark it, and later calls skip it.
        if (avg >= frequency && !settings.hasConsent(eventKey)) {
            Event.SimpleEventBuilder(eventKey)
                .putString("n", frequency)
                .build()
                .send(analytics)
            settings.setConsent(eventKey)
        }
    }

    fun setConfig(newConfig: AnalyticsConfig) {
        this.config = newConfig
    }

}
