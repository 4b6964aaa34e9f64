/*
 * Supplies interstitial bidding settings by reading the wrapper's interstitial config on every
 * access instead of holding a copy.
 */
package app.ads.facebook.interstitial

import android.content.Context
import app.ads.facebook.FacebookWrapper
import app.ads.facebook.prebid.FacebookPreBidAdapter
import app.ads.facebook.prebid2.FacebookPreBidConfig

/**
 * The context only goes to the base class; the wrapper is kept for config lookups.
 */
internal class FacebookBidProvider(context: Context, private val facebookWrapper: FacebookWrapper) :
    FacebookPreBidAdapter(facebookWrapper, context) {

    override val config: FacebookPreBidConfig
        get() = facebookWrapper.config.interstitialConfig
}
