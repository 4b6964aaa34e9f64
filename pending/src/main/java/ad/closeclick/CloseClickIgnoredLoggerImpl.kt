package ad.closeclick

import safety.info.SafetyInfo
import com.app.analytics.Analytics2
import analytics.event.Event
import com.app.analytics.orientation.OrientationInfoProvider

internal class CloseClickIgnoredLoggerImpl(
    private val analytics: Analytics2,
    private val orientationInfoProvider: OrientationInfoProvider,
    private val safetyInfo: SafetyInfo

) : CloseClickIgnoredLogger {

    /**
     * Sent on every ignored click, not only the one that adds the button.
     */
    override fun log() {
        Event.newBuilder("ad_close_click_ignored")
            .apply {
                orientationInfoProvider.fillParams(this)
                safetyInfo.fillParams(this)
            }
            .build()
            .send(analytics)
    }
}
