package app.interstitial.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigLogger
import app.interstitial.log.Logger

/**
 * Prints which interstitial prebid, mediator and dalvavel sources are on each time the ads config
 * updates.
 */
internal class InterstitialConfigLogger : ConfigLogger() {

  override fun onConfigUpdated(config: AdsConfig) {
    // Reads provider configs outside interstitialConfig too, so it needs the full AdsConfig.
    // Mediator and provider lines are not scoped to interstitials.
    Logger.d(
      """ 
    Interstitial(${config.interstitialConfig.isEnabled.toStatusText()})
        PreBid(${config.interstitialConfig.preBidConfig.isEnabled.toStatusText()})
            -Amazon(${config.amazonConfig.preBidConfig.isEnabled.toStatusText()})
            -BidMachine(${config.bidMachineConfig.preBidConfig.isEnabled.toStatusText()})
            -Facebook(${config.facebookConfig.preBidConfig.isEnabled.toStatusText()})
        Mediator(${config.mediatorConfig.config.isEnabled.toStatusText()})
        DalvaVel(${config.interstitialConfig.dalvaVelConfig.isEnabled.toStatusText()})
            -AdMob(${config.adMobConfig.providerConfig.describeConfig()})
            -BidMachine(${config.bidMachineConfig.providerConfig.describeConfig()})
            -Miterix(${config.miterixConfig.providerConfig.describeConfig()})
            -Unity(${config.unityConfig.providerConfig.describeConfig()})
        """
    )
  }

}
