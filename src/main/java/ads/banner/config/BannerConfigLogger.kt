/*
 * On each config update, writes an indented tree to AdLog showing the enabled state of the banner,
 * its pre-bid providers, the mediator and the DalvaVel sources.
 */
package ads.banner.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigLogger
import ads.banner2.AdLog

internal class BannerConfigLogger : ConfigLogger() {
    override fun onConfigUpdated(config: AdsConfig) {
        // The raw string is not trimmed, so its leading space, newlines and indentation are logged
        // exactly as written. The pre-bid and Mediator lines print isEnabled status text, while
        // the DalvaVel source lines print each source's describeConfig output instead.
        AdLog.logConfig(
            """ 
    Banner(${config.bannerConfig.isEnabled.toStatusText()})
         PreBid(${config.bannerConfig.preBidConfig.isEnabled.toStatusText()})
            -Amazon(${config.amazonConfig.preBidBannerConfig.isEnabled.toStatusText()})
            -BidMachine(${config.bidMachineConfig.preBidBannerConfig.isEnabled.toStatusText()})
            -PubNative(${config.pubNativeConfig.providerConfig.isEnabled.toStatusText()})
            -Smaato(${config.smaatoConfig.preBidBannerConfig.isEnabled.toStatusText()})
            -Facebook(${config.facebookConfig.bannerConfig.isEnabled.toStatusText()})
        Mediator(${config.mediatorConfig.bannerConfig.isEnabled.toStatusText()})
        DalvaVel(${config.bannerConfig.dalvaVelConfig.isEnabled.toStatusText()})
            -AdMob(${config.adMobConfig.dalvaVelBannerConfig.describeConfig()})
            -BidMachine(${config.bidMachineConfig.dalvaVelBannerConfig.describeConfig()})
            -Smaato(${config.smaatoConfig.dalvaVelBannerConfig.describeConfig()})
            -Miterix(${config.miterixConfig.dalvaVelBannerConfig.describeConfig()})
        """
        )
    }
}
