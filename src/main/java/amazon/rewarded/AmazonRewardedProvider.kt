/*
 * Supplies rewarded prebid bids by passing the Amazon slot-price wrapper to the shared base
 * provider and exposing the wrapper's rewarded config.
 */
package amazon.rewarded

import android.content.Context
import amazon.prebid.BasePrebidProvider
import amazon.prebid.config.PrebidConfig
import app.ads.amazon.AmazonSlotPrices

internal class AmazonRewardedProvider(
        context: Context,
        private val amazonWrapper: AmazonSlotPrices) :
        BasePrebidProvider(amazonWrapper, context) {

    /**
     * The wrapper's config is read on every access, not captured at construction.
     */
    override val config: PrebidConfig
        get() = amazonWrapper.config.preBidRewardedConfig
}
