/*
 * Adds shared context to an ad analytics event: connection and orientation always, and impression
 * details plus a personalized-ads flag only when impression data is passed.
 */
package app.ads.params

import analytics.event.Event.SimpleEventBuilder
import app.ads.impression.ImpressionData
import web.telemetry.ConnectionTelemetry

internal class AdEventEnricher(
    private val connectionInfoProvider: ConnectionTelemetry,
    private val orientationInfoProvider: OrientationParamProvider,
    private val personalizedAdsInfoProvider: PersonalizedAdsParamProvider
) {
    fun addParams(eventBuilder: SimpleEventBuilder, adData: ImpressionData? = null) {
        connectionInfoProvider.decorate(eventBuilder)
        orientationInfoProvider.decorate(eventBuilder)
        adData?.let {
            it.decorate(eventBuilder)
            // The consent lookup uses the impression's own network.
            personalizedAdsInfoProvider.addPersonalizedAds(eventBuilder, it.network)
        }
    }
}
