package ads.mopub.ext.di

import ads.mopub.MoPubMediator
import app.ads.config.AdTypeConfig
import app.ads.logging.ProviderLogger

/**
 * Adds mediator, logger and starting config to an existing ProviderDi; everything else is
 * forwarded to providerDi unchanged.
 */
internal class WrappedProviderDi(
    val moPubMediator: MoPubMediator,
    val providerLogger: ProviderLogger,
    val initialConfig: AdTypeConfig,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
