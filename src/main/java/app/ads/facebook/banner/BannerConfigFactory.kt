/*
 * Supplies the banner bidding setup, taking its config from the wrapper's banner config.
 */
package app.ads.facebook.banner

import android.content.Context
import app.ads.facebook.FacebookWrapper
import app.ads.facebook.prebid.FacebookPreBidAdapter
import app.ads.facebook.prebid2.FacebookPreBidConfig

internal class BannerConfigFactory(context: Context, private val facebookWrapper: FacebookWrapper) :
    FacebookPreBidAdapter(facebookWrapper, context) {

    /**
     * Custom getter with no backing field, so each read fetches the wrapper's current banner
     * config.
     */
    override val config: FacebookPreBidConfig
        get() = facebookWrapper.config.bannerConfig
}
