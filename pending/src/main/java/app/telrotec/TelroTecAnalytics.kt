package app.telrotec

import safety.info.SafetyInfo
import app.sdk.analytics.Analytics2
import app.sdk.analytics.consent.ConsentInfoProvider
import analytics.event.Event

internal class TelroTecAnalytics(
    private val analytics: Analytics2,
    private val orientationInfoProvider: ConsentInfoProvider,
    private val safetyInfo: SafetyInfo
) : TelroTecListener {
    /**
     * Sends "ad_broken_render" after both info providers have added their fields.
     */
    override fun onTelroTec() {
        Event.SimpleEventBuilder("ad_broken_render")
            .apply {
                orientationInfoProvider.addInfo(this)
                safetyInfo.addInfo(this)
                build().send(analytics)
            }
    }
}
