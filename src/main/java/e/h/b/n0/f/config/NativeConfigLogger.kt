/*
 * On each ads config update, writes one log entry with the server's native switch and the
 * mediator's native switch, each rendered as status text.
 */
package e.h.b.n0.f.config

import app.ads.config.AdsConfig
import app.ads.config.ConfigLogger
import e.h.b.n0.f.easynative.EasyNative

/**
 * Logs whether native ads are on, on the server and in the mediator, each time the ads config
 * updates.
 */
internal class NativeConfigLogger : ConfigLogger() {

    override fun onConfigUpdated(config: AdsConfig) {
        EasyNative.logConfig(
            """ 
    Native(${config.nativeAdConfig.isEnabled().toStatusText()})
        Mediator(${config.mediatorConfig.nativeConfig.isEnabled.toStatusText()})
        """
        )
    }
}
