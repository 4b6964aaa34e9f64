/*
 * Bundles the collaborators banner code needs: impression counters, a clock, analytics and an ad
 * event enricher.
 */
package ads.banner.dependencies

import app.ads.params.AdEventEnricher
import app.util.Clock
import ads.storage.ImpressionCounters
import analytics.events.Analytics2

internal interface BannerDependencies {

    val settings: ImpressionCounters

    val calendar: Clock

    val analytics: Analytics2

    val commonInfo: AdEventEnricher
}
