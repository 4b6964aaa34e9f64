/*
 * Gives trackers the analytics sink and the enricher that adds shared event parameters.
 */
package ads.openad.events.di

import analytics.events.Analytics2
import app.ads.params.AdEventEnricher

internal interface OpenAdDependencies {
    val analytics: Analytics2
    val commonInfo: AdEventEnricher
}
