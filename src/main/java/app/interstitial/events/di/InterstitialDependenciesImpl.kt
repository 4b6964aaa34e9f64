/*
 * Plain holder for the interstitial event services; the calendar constructor argument is exposed
 * unchanged as the clock property.
 */
package app.interstitial.events.di

import ads.storage.ImpressionCounters
import analytics.events.Analytics2
import app.ads.params.AdEventEnricher
import app.util.Clock

internal class InterstitialDependenciesImpl(
  override val settings: ImpressionCounters,
  calendar: Clock,
  override val analytics: Analytics2,
  override val commonInfo: AdEventEnricher
) : InterstitialDependencies {

  override val clock = calendar

}
