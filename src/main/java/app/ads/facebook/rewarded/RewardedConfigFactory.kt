/*
 * Supplies rewarded bidding settings, taking them from the wrapper's rewarded config.
 */
package app.ads.facebook.rewarded

import android.content.Context
import app.ads.facebook.FacebookWrapper
import app.ads.facebook.prebid.FacebookPreBidAdapter
import app.ads.facebook.prebid2.FacebookPreBidConfig

internal class RewardedConfigFactory(context: Context, private val facebookWrapper: FacebookWrapper) :
    FacebookPreBidAdapter(facebookWrapper, context) {

    /**
     * Custom getter with no backing field, so each read fetches the wrapper's current rewarded
     * config.
     */
    override val config: FacebookPreBidConfig
        get() = facebookWrapper.config.rewardedConfig
}
