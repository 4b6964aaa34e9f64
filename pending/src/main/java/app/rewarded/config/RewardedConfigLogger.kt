package app.rewarded.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigLogger
import e.h.b.n0.h.placement.RewardedPlacement

/**
 * PreBid and DalvaVel flags come from rewardedConfig; partner lines under them read each partner's
 * own config.
 */
internal class RewardedConfigLogger : ConfigLogger() {
  override fun onConfigUpdated(config: AdsConfig) {
    // The raw string is not trimmed, so its leading newline and indentation are logged as written.
    RewardedPlacement.logConfig(
      """ 
    Rewarded(${config.rewardedConfig.isEnabled.toStatusText()})
        PreBid(${config.rewardedConfig.preBidConfig.isEnabled.toStatusText()})
            -Amazon(${config.amazonConfig.preBid.isEnabled.toStatusText()})
            -BidMachine(${config.bidMachineConfig.preBid.isEnabled.toStatusText()})
            -Facebook(${config.facebookConfig.preBid.isEnabled.toStatusText()})
        Mediator(${config.mediatorConfig.mediator.isEnabled.toStatusText()})
        DalvaVel(${config.rewardedConfig.dalvaVelConfig.isEnabled.toStatusText()})
            -AdMob(${config.adMobConfig.dalvaVel.describe()})
            -BidMachine(${config.bidMachineConfig.dalvaVel.describe()})
            -Unity(${config.unityConfig.dalvaVel.describe()})
        """
    )
  }
}
