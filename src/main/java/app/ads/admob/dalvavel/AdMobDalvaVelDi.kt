package app.ads.admob.dalvavel

import ads.admob.rewarded.AdMobRewardedWrapper
import ads.rewarded.mediator.di.ProviderDi

/**
 * Post bid dependencies
 */
internal class AdMobDalvaVelDi(
    val adMobDalvaVelProvider: AdMobRewardedWrapper,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi
