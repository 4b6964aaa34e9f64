package bidmachine.interstitial.di

import app.ads.params.AdEventEnricher
import app.interstitial.events.di.InterstitialDependencies
import bidmachine.interstitial.BidMachineProvider
import ads.mopub.ext.di.ProviderDi
import ads.storage.ImpressionCounters
import app.platform.analytics.Analytics2
import app.util.Clock

/**
 * Adds the BidMachine provider while forwarding every shared dependency to the wrapped ProviderDi
 * unchanged, so logger, clock, analytics and counters match the other networks.
 */
class BidMachineProviderDi(
    val dalvaVelProvider: BidMachineProvider,
    private val providerDi: ProviderDi
) : ProviderDi {
    override fun getLogger(): InterstitialDependencies = providerDi.logger
    override fun getClock(): Clock = providerDi.clock
    override fun getCommonInfo(): AdEventEnricher = providerDi.commonInfo
    override fun getAnalytics(): Analytics2 = providerDi.analytics
    override fun getSettings(): ImpressionCounters = providerDi.settings
}
