package app.mediation.di

import ads.provider.mopub.MoPubMediator
import app.ads.impression.waterfall.ProviderLogger
import com.lorrafen.ads.mediation.config.AdTypeConfig

/**
 * Mediator scope DI
 */
internal class ProviderScopeDi(
    val moPubMediator: MoPubMediator,
    val initialConfig: AdTypeConfig,
    val logger: ProviderLogger,
    val order: Int,
    val providerDi: DalvaVelDi
) : DalvaVelDi by providerDi
