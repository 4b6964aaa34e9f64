/*
 * Carries the Android context, MoPub mediator, provider logger and initial config that
 * MoPubMediatorAdapter reads at construction, and delegates all MediatorDi members, getLogger
 * included, to providerDi.
 */
package ads.mopub.mediator.di

import android.content.Context
import ads.provider.mopub.MoPubMediator
import com.lorrafen.ads.mediation.config.AdTypeConfig
import app.ads.impression.waterfall.ProviderLogger

internal class ContextualMediatorDi(
    val context: Context,
    val moPubMediator: MoPubMediator,
    val providerLogger: ProviderLogger,
    val initialConfig: AdTypeConfig,
    private val providerDi: MediatorDi
) : MediatorDi by providerDi
