/*
 * Each log() call builds and sends one "ad_click_through_ignored" analytics event, after both
 * injected providers add their fields to the builder.
 */
package ad.clickthrough

import safety.info.SafetyInfo
import analytics.events.Analytics2
import analytics.event.Event
import analytics.provider.ConsentInfoProvider

internal class ClickThroughIgnoredLoggerImpl(
    private val analytics: Analytics2,
    private val orientationInfoProvider: ConsentInfoProvider,
    private val safetyInfo: SafetyInfo
) : ClickThroughIgnoredLogger {

    override fun log() {
        Event.SimpleEventBuilder("ad_click_through_ignored")
            .apply {
                // Both decorate calls run on the builder before build(), so their fields are part
                // of the sent event.
                orientationInfoProvider.decorate(this)
                safetyInfo.decorate(this)
            }
            .build()
            .send(analytics)
    }
}
