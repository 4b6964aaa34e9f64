/*
 * Exposes the Audience Network app id and bidder token alongside the generic ad SDK contract.
 */
package app.ads.facebook

import e.h.b.sdk.AdSdk
import app.ads.facebook.config.FacebookConfig

interface FacebookWrapper: AdSdk<FacebookConfig> {
    val appId: String
    val bidderToken: String
}
