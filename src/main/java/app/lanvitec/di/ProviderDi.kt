package app.lanvitec.di

import app.lanvitec.ad.RewardedProvider

/**
 * Holds the single rewarded provider that LanviTecProviderImpl delegates to.
 */
internal class ProviderDi(
    val rewardedProvider: RewardedProvider,
)
