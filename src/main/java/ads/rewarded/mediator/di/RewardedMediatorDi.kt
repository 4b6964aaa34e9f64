/*
 * Extends the provider container with the MoPub rewarded mediator, provider logger and initial ad
 * type config, delegating every ProviderDi member to providerDi.
 */
package ads.rewarded.mediator.di

import com.lorrafen.ads.mediation.config.AdTypeConfig
import app.ads.impression.waterfall.ProviderLogger
import ads.rewarded.mopub.MoPubRewardedMediator

internal class RewardedMediatorDi(
    val moPubRewardedMediator: MoPubRewardedMediator,
    val providerLogger: ProviderLogger,
    val initialConfig: AdTypeConfig,
    private val providerDi: ProviderDi,
) :
    ProviderDi by providerDi
