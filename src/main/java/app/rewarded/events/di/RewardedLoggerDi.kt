/*
 * Dependencies that the rewarded loggers and reporter read: a time source, a param enricher and an
 * analytics sink.
 */
package app.rewarded.events.di

import analytics.events.Analytics2
import app.ads.params.AdEventEnricher
import app.util.Clock

internal interface RewardedLoggerDi {
  val calendar: Clock
  val commonInfo: AdEventEnricher
  val analytics: Analytics2
}
