package app.ads.rewarded.dalvavel

import ads.manager.AdType
import dalvavel.AbstractDalvaVelAdapter
import dalvavel.DalvaVelAdapter
import app.sdk.ads.dalvavel.provider.DalvaVelProvider
import ads.crosspromo.AdShowController
import app.util.Clock

/**
 * Fixes the ad type to REWARDED and the auction params to RewardedDalvaVelParams, so each rewarded
 * adapter receives the activity and impression id.
 */
internal abstract class DalvaVelLoader<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: Clock
) : AbstractDalvaVelAdapter<RewardedDalvaVelParams, AdShowController, ProviderT>(
    adType = AdType.REWARDED,
    provider = provider,
    calendar = calendar
), DalvaVelAdapter<RewardedDalvaVelParams, AdShowController>
