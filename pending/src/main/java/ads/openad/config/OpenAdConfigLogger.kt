package ads.openad.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigInterceptor
import app.openad.config.OpenAdModuleInfo

class OpenAdConfigLogger : ConfigInterceptor() {
    override fun onConfigUpdated(config: AdsConfig) {
        // The AdMob line reuses the same isEnabled flag, so both lines always show the same
        // status.
        OpenAdModuleInfo.log(" \n" +
                "    OpenAd(${config.openAdConfig.isEnabled.toStatusText()})\n" +
                "        -AdMob(${config.openAdConfig.isEnabled.toStatusText()})\n" +
                "        ")
    }
}
