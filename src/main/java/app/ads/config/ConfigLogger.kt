/*
 * Base for per-type loggers that react to config updates, with helpers that turn auction configs
 * into status text.
 */
package app.ads.config

import e.h.b.auction.DalvaVelConfig

/**
 * Receives [AdsConfig] updates and describes config parts as text.
 */
internal abstract class ConfigLogger {

    abstract fun onConfigUpdated(config: AdsConfig)

    fun Boolean.toStatusText(): String {
        return if (this) "enabled" else "disabled"
    }

    /**
     * For example, if enabled with step 5 and priority 2, the result is "enabled, step=5,
     * priority=2"; if disabled, it is just "disabled".
     */
    fun DalvaVelConfig.describeConfig(): String {
        return if (isEnabled) {
            "${isEnabled.toStatusText()}, step=${auctionConfig.step}, priority=${auctionConfig.priority}"
        } else {
            isEnabled.toStatusText()
        }
    }
}
