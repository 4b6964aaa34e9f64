/*
 * Writes one debug log of interstitial sources each time the ads config updates, printing a tree
 * from the top-level switch down to the prebid, mediator and DalvaVel branches.
 */
package app.interstitial.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigLogger
import app.interstitial.info.Logger2 as Logger

/**
 * Prints which interstitial prebid, mediator and dalvavel sources are on each time the ads config
 * updates.
 */
internal class InterstitialConfigLogger : ConfigLogger() {

  /**
   * Each flag is printed as read, never combined with its parent's flag, so a network line can
   * read on while its branch is off.
   */
  override fun onConfigUpdated(config: AdsConfig) {
    // The raw string keeps its indentation so the tree shape shows in the log; DalvaVel networks
    // print describeConfig() rather than a plain status.
    Logger.d(
      """ 
    Interstitial(${config.interstitialConfig.isEnabled.toStatusText()})
        PreBid(${config.interstitialConfig.preBidConfig.isEnabled.toStatusText()})
            -Amazon(${config.amazonConfig.preBidInterstitialConfig.isEnabled.toStatusText()})
            -BidMachine(${config.bidMachineConfig.preBidInterstitialConfig.isEnabled.toStatusText()})
            -Facebook(${config.facebookConfig.interstitialConfig.isEnabled.toStatusText()})
        Mediator(${config.mediatorConfig.interstitialConfig.isEnabled.toStatusText()})
        DalvaVel(${config.interstitialConfig.dalvaVelConfig.isEnabled.toStatusText()})
            -AdMob(${config.adMobConfig.dalvaVelInterstitialConfig.describeConfig()})
            -BidMachine(${config.bidMachineConfig.dalvaVelInterstitialConfig.describeConfig()})
            -Miterix(${config.miterixConfig.dalvaVelInterstitialConfig.describeConfig()})
            -Unity(${config.unityConfig.dalvaVelInterstitialConfig.describeConfig()})
        """
    )
  }

}
