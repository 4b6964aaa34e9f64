package e.h.b.sdk

import app.lib.ads.sdk.config.AdNetworkConfig

/**
 * General interface for ad network SDK.
 */
interface AdSdk<Config : AdNetworkConfig> {

    /**
     * Current config instance associated with current ad network SDK.
     */
    var config: Config

    /**
     * True if ad network SDK is initialized, false otherwise.
     */
    val isInitialized: Boolean
}
