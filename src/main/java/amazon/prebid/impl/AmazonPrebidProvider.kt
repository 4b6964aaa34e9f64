/*
 * Amazon prebid provider whose config is read from the wrapper's banner prebid config on every
 * access, so it follows later changes to that config.
 */
package amazon.prebid.impl

import android.content.Context
import app.ads.amazon.AmazonSlotPrices
import amazon.prebid.BasePrebidProvider
import amazon.prebid.config.PrebidConfig

internal class AmazonPrebidProvider(context: Context, private val amazonWrapper: AmazonSlotPrices) :
        BasePrebidProvider(amazonWrapper, context) {

    override val config: PrebidConfig
        get() = amazonWrapper.config.preBidBannerConfig
}
