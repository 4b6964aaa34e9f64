/*
 * Bundles the BidMachine provider with an existing ProviderDi and delegates the logger
 * dependencies, clock, common info, analytics and settings to it. These getters forward on each
 * access, so they return whatever the wrapped providerDi holds at call time; only dalvaVelProvider
 * is kept here.
 */
package bidmachine.interstitial.di

import app.ads.params.AdEventEnricher
import app.interstitial.events.di.InterstitialDependencies
import bidmachine.interstitial.BidMachineProvider
import ads.mopub.ext.di.ProviderDi
import ads.storage.ImpressionCounters
import analytics.events.Analytics2
import app.util.Clock

internal class BidMachineProviderDi(
    val dalvaVelProvider: BidMachineProvider,
    private val providerDi: ProviderDi
) : ProviderDi {
    override fun getLoggerDi(): InterstitialDependencies = providerDi.getLoggerDi()
    override val clock: Clock get() = providerDi.clock
    override val commonInfo: AdEventEnricher get() = providerDi.commonInfo
    override val analytics: Analytics2 get() = providerDi.analytics
    override val settings: ImpressionCounters get() = providerDi.settings
}
