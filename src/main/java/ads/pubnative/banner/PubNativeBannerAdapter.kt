/*
 * Feeds the banner provider to the prebid bid loader, which receives the same object both as
 * config and as pubNativeProvider.
 */
package ads.pubnative.banner

import ads.manager.AdType
import ads.pubnative.prebid.PubNativeBidLoader
import ads.pubnative.prebid.PubNativeProvider
import net.pubnative.lite.sdk.api.BannerRequestManager
import net.pubnative.lite.sdk.api.LeaderboardRequestManager
import net.pubnative.lite.sdk.api.RequestManager

internal class PubNativeBannerAdapter(
    override val provider: PubNativeBannerProvider
) : PubNativeBidLoader(provider, AdType.BANNER) {

    val config: PubNativeBannerProvider
        get() = provider

    override val pubNativeProvider: PubNativeProvider
        get() = config

    override fun createRequestManager(): RequestManager {
        // The leaderboard flag follows the provider's test mode, and each call builds a new
        // manager rather than reusing one.
        return if (provider.isLeaderboard) {
            LeaderboardRequestManager()
        } else {
            BannerRequestManager()
        }
    }
}
