/*
 * Sends an "ad_screen_time" event with the screen name and its duration, which the caller has
 * already formatted in one-second steps.
 */
package app.ads.screen

import analytics.events.Analytics
import analytics.event.Event.SimpleEventBuilder

class ScreenTimeLogger(
    private val analytics: Analytics
) {

    fun logScreenTime(screen: String, formattedScreenTime: String) {
        SimpleEventBuilder("ad_screen_time")
            .putString("screen", screen)
            .putString("time_1s", formattedScreenTime)
            .build()
            .send(analytics)
    }
}
