/*
 * Plain holder exposing analytics and commonInfo as constructor properties; it also takes a Clock.
 */
package ads.openad.events.di

import analytics.events.Analytics2
import app.ads.params.AdEventEnricher
import app.util.Clock

internal class OpenAdDependenciesImpl(private val calendar: Clock,
                             override val analytics: Analytics2,
                             override val commonInfo: AdEventEnricher) : OpenAdDependencies
