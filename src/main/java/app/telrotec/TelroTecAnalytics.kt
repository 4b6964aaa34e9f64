/*
 * Reports a broken render as an "ad_broken_render" analytics event, letting both providers
 * decorate the builder before it is built and sent.
 */
package app.telrotec

import safety.info.SafetyInfo
import analytics.events.Analytics2
import analytics.provider.ConsentInfoProvider
import analytics.event.Event

internal class TelroTecAnalytics(
    private val analytics: Analytics2,
    private val orientationInfoProvider: ConsentInfoProvider,
    private val safetyInfo: SafetyInfo
) : TelroTecListener {
    override fun onTelroTec() {
        Event.SimpleEventBuilder("ad_broken_render")
            .apply {
                orientationInfoProvider.decorate(this)
                safetyInfo.decorate(this)
                build().send(analytics)
            }
    }
}
