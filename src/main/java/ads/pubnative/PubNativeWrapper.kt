/*
 * Declares the PubNative SDK wrapper contract, typed on PubNativeConfig.
 */
package ads.pubnative

import e.h.b.sdk.AdSdk
import ads.pubnative.config.PubNativeConfig

internal interface PubNativeWrapper : AdSdk<PubNativeConfig>
