/*
 * Plain holder that satisfies RewardedLoggerDi with the injected clock, analytics sink and event
 * enricher.
 */
package app.rewarded.events.di

import ads.storage.ImpressionCounters
import analytics.events.Analytics2
import app.ads.params.AdEventEnricher
import app.util.Clock

internal class ReporterDependenciesImpl(
  private val settings: ImpressionCounters,
  override val calendar: Clock,
  override val analytics: Analytics2,
  override val commonInfo: AdEventEnricher
) : RewardedLoggerDi
