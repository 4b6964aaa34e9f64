/*
 * Each log() call builds and sends one "ad_close_click_ignored" analytics event, after both
 * injected providers add their fields to the builder.
 */
package ad.closeclick

import safety.info.SafetyInfo
import analytics.events.Analytics2
import analytics.event.Event
import analytics.provider.ConsentInfoProvider

internal class CloseClickIgnoredLoggerImpl(
    private val analytics: Analytics2,
    private val orientationInfoProvider: ConsentInfoProvider,
    private val safetyInfo: SafetyInfo

) : CloseClickIgnoredLogger {

    override fun log() {
        Event.SimpleEventBuilder("ad_close_click_ignored")
            .apply {
                // Both decorate calls run before build(), so their fields are included in the
                // event.
                orientationInfoProvider.decorate(this)
                safetyInfo.decorate(this)
            }
            .build()
            .send(analytics)
    }
}
