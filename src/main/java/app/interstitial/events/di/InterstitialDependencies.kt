/*
 * Shared services read by the interstitial event classes: counters, time source, analytics sink
 * and param enricher.
 */
package app.interstitial.events.di

import ads.storage.ImpressionCounters
import analytics.events.Analytics2
import app.ads.params.AdEventEnricher
import app.util.Clock

internal interface InterstitialDependencies {

  val settings: ImpressionCounters

  val clock: Clock

  val analytics: Analytics2

  val commonInfo: AdEventEnricher
}
