/*
 * Implements ScreenshotListener by sending one field-less ad_screenshot_taken event per callback.
 */
package app.screenshot

import analytics.events.Analytics2
import analytics.event.Event

/**
 * Analytics screenshot listener. Logs to [analytics].
 */
internal class ScreenshotEventLogger(
    private val analytics: Analytics2
) : ScreenshotListener {

    override fun onScreenshot() {
        Event.SimpleEventBuilder("ad_screenshot_taken")
            .build()
            .send(analytics)
    }

}
