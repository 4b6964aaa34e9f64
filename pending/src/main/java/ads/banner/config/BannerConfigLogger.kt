package ads.banner.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigLogger
import ads.banner2.AdLog

internal class BannerConfigLogger : ConfigLogger() {
    /**
     * Only logs; the received config is not changed here.
     */
    override fun onConfigUpdated(config: AdsConfig) {
        // Writes one multi-line summary on every config update; per-network pre-bid and post-bid
        // lines are read from each network's own config, not from the banner config.
        AdLog.logConfig(
            """ 
    Banner(${config.bannerConfig.isEnabled.toStatusText()})
         PreBid(${config.bannerConfig.preBidConfig.isEnabled.toStatusText()})
            -Amazon(${config.amazonConfig.preBidConfig.isEnabled.toStatusText()})
            -BidMachine(${config.bidMachineConfig.preBidConfig.isEnabled.toStatusText()})
            -PubNative(${config.pubNativeConfig.preBidConfig.isEnabled.toStatusText()})
            -Smaato(${config.smaatoConfig.preBidConfig.isEnabled.toStatusText()})
            -Facebook(${config.facebookConfig.preBidConfig.isEnabled.toStatusText()})
        Mediator(${config.mediatorConfig.settings.isEnabled.toStatusText()})
        DalvaVel(${config.bannerConfig.dalvaVelConfig.isEnabled.toStatusText()})
            -AdMob(${config.adMobConfig.dalvaVelConfig.describeConfig()})
            -BidMachine(${config.bidMachineConfig.dalvaVelConfig.describeConfig()})
            -Smaato(${config.smaatoConfig.dalvaVelConfig.describeConfig()})
            -Miterix(${config.miterixConfig.dalvaVelConfig.describeConfig()})
        """
        )
    }
}
