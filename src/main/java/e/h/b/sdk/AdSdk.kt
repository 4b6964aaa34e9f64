package e.h.b.sdk

import e.h.b.auction.AdConfig

/**
 * General interface for ad network SDK.
 */
interface AdSdk<Config : AdConfig> {

    /**
     * Current config instance associated with current ad network SDK.
     */
    var config: Config

    /**
     * True if ad network SDK is initialized, false otherwise.
     */
    val isInitialized: Boolean
}
