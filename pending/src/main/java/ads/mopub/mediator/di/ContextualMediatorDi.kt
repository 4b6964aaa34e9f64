package ads.mopub.mediator.di

import android.content.Context
import ads.mopub.MoPubMediator
import app.ads.config.AdTypeConfig
import app.ads.logging.ProviderLogger

/**
 * Wraps a MediatorDi with Android context, mediator, logger and starting config; other lookups go
 * to providerDi.
 */
internal class ContextualMediatorDi(
    val context: Context,
    val moPubMediator: MoPubMediator,
    val providerLogger: ProviderLogger,
    val initialConfig: AdTypeConfig,
    private val providerDi: MediatorDi
) : MediatorDi by providerDi
