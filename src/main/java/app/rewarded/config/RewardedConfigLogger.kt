/*
 * Writes a tree of rewarded-ad enablement to the placement log whenever the ads config changes,
 * nesting each partner under the PreBid, Mediator or DalvaVel branch it serves.
 */
package app.rewarded.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigLogger
import e.h.b.n0.h.placement.RewardedPlacement

/**
 * PreBid and DalvaVel flags come from rewardedConfig; partner lines under them read each partner's
 * own config.
 */
internal class RewardedConfigLogger : ConfigLogger() {
  /**
   * The text is rebuilt from the passed config on each update, so the log shows the state at that
   * call. DalvaVel partner lines use describeConfig where other lines use a plain status text.
   */
  override fun onConfigUpdated(config: AdsConfig) {
    RewardedPlacement.logConfig(
      """ 
    Rewarded(${config.rewardedConfig.isEnabled.toStatusText()})
        PreBid(${config.rewardedConfig.preBidConfig.isEnabled.toStatusText()})
            -Amazon(${config.amazonConfig.preBidRewardedConfig.isEnabled.toStatusText()})
            -BidMachine(${config.bidMachineConfig.preBidRewardedConfig.isEnabled.toStatusText()})
            -Facebook(${config.facebookConfig.rewardedConfig.isEnabled.toStatusText()})
        Mediator(${config.mediatorConfig.rewardedConfig.isEnabled.toStatusText()})
        DalvaVel(${config.rewardedConfig.dalvaVelConfig.isEnabled.toStatusText()})
            -AdMob(${config.adMobConfig.dalvaVelRewardedConfig.describeConfig()})
            -BidMachine(${config.bidMachineConfig.dalvaVelRewardedConfig.describeConfig()})
            -Unity(${config.unityConfig.dalvaVelRewardedConfig.describeConfig()})
        """
    )
  }
}
