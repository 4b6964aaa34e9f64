package app.interstitial.events.di

import ads.storage.ImpressionCounters
import analytics.events.Analytics
import app.ads.params.AdEventEnricher
import app.util.Clock

/**
 * Shared services the interstitial loggers read.
 */
interface InterstitialDependencies {

  val settings: ImpressionCounters

  val clock: Clock

  val analytics: Analytics

  val commonInfo: AdEventEnricher
}
