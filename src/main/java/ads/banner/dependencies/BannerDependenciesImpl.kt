/*
 * Holder filled through its constructor with the four banner dependencies; it is not a data class,
 * so equals compares identity, not contents.
 */
package ads.banner.dependencies

import app.ads.params.AdEventEnricher
import app.util.Clock
import ads.storage.ImpressionCounters
import analytics.events.Analytics2

internal class BannerDependenciesImpl(
    override val settings: ImpressionCounters,
    override val calendar: Clock,
    override val analytics: Analytics2,
    override val commonInfo: AdEventEnricher
) : BannerDependencies
