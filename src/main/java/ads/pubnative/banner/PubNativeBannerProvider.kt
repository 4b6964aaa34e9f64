package ads.pubnative.banner

import android.content.Context
import ads.pubnative.PubNativeWrapper
import ads.pubnative.prebid.PubNativeProvider
import ads.pubnative.config2.PreBidSettings

internal class PubNativeBannerProvider(
    context: Context,
    private val pubNativeWrapper: PubNativeWrapper
) : PubNativeProvider(pubNativeWrapper, context) {

    /**
     * Read from the wrapper on every access rather than captured at construction.
     */
    override val config: PreBidSettings
        get() = pubNativeWrapper.config.providerConfig

    /**
     * Test mode asks for the 728x90 leaderboard instead of the 320x50 banner, as the other banner bidders do.
     */
    val isLeaderboard: Boolean
        get() = isTestMode
}
