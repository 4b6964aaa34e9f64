/*
 * Combines screen-name and ad-state access with an event enricher (tracker) and a
 * ConsentInfoProvider (eventSender) for impression handling.
 */
package app.ads.impression

import app.ads.params.AdEventEnricher
import app.ads.screen.ScreenNameSink
import app.ads.impression.state.AdStateProvider
import analytics.provider.ConsentInfoProvider

internal interface ImpressionContext : ScreenNameSink, AdStateProvider {
    val tracker: AdEventEnricher

    val eventSender: ConsentInfoProvider
}
