/*
 * Bundles the MoPub mediator, provider logger and initial ad-type config with a ProviderDi,
 * delegating every ProviderDi member, getLoggerDi included, to it.
 */
package ads.mopub.ext.di

import ads.provider.mopub.MoPubMediator
import com.lorrafen.ads.mediation.config.AdTypeConfig
import app.ads.impression.waterfall.ProviderLogger

internal class WrappedProviderDi(
    val moPubMediator: MoPubMediator,
    val providerLogger: ProviderLogger,
    val initialConfig: AdTypeConfig,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
