package ad.clickthrough

import safety.info.SafetyInfo
import com.app.analytics.Analytics2
import analytics.event.Event
import com.app.analytics.orientation.OrientationInfoProvider

internal class ClickThroughIgnoredLoggerImpl(
    private val analytics: Analytics2,
    private val orientationInfoProvider: OrientationInfoProvider,
    private val safetyInfo: SafetyInfo
) : ClickThroughIgnoredLogger {

    /**
     * Orientation params are filled before safety info params, so a later key wins.
     */
    override fun log() {
        Event.newBuilder("ad_click_through_ignored")
            .apply {
                orientationInfoProvider.fillParams(this)
                safetyInfo.fillParams(this)
            }
            .build()
            .send(analytics)
    }
}
