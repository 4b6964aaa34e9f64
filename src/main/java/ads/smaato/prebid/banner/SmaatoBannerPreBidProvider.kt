/*
 * Banner variant of the Smaato prebid provider, which takes its settings from the wrapper's banner
 * prebid config.
 */
package ads.smaato.prebid.banner

import ads.smaato.SmaatoWrapper
import ads.smaato.prebid.SmaatoPreBidProvider
import ads.smaato.prebid.config.SmaatoPreBidConfig
import android.content.Context

/**
 * @param smaatoWrapper - Instance of [SmaatoWrapper]
 * @param context - Application context
 */
internal class SmaatoBannerPreBidProvider(
    context: Context,
    private val smaatoWrapper: SmaatoWrapper
) : SmaatoPreBidProvider(smaatoWrapper, context) {

    /**
     * This is not cached, so adSpaceId and isEnabled follow whatever config the wrapper currently
     * holds.
     */
    override fun getConfig(): SmaatoPreBidConfig = smaatoWrapper.config.preBidBannerConfig
}
