/*
 * On each config update, logs through OpenAdModuleInfo an indented block showing the open ad
 * status text.
 */
package ads.openad.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigLogger
import app.openad.config.OpenAdModuleInfo

internal class OpenAdConfigLogger : ConfigLogger() {
    override fun onConfigUpdated(config: AdsConfig) {
        // The leading space and newline start the block on a fresh line.
        OpenAdModuleInfo.logConfig(" \n" +
                "    OpenAd(${config.openAdConfig.isEnabled.toStatusText()})\n" +
                "        -AdMob(${config.openAdConfig.isEnabled.toStatusText()})\n" +
                "        ")
    }
}
