package ads.smaato.prebid.banner

import ads.manager.AdType
import ads.smaato.prebid.SmaatoBidLoader
import com.smaato.sdk.ub.UBBannerSize
import com.smaato.sdk.ub.UBBid
import com.smaato.sdk.ub.UnifiedBidding
import io.reactivex.Single

/**
 * [Single] based wrapper above Smaato prebid API.
 *
 * @param provider [SmaatoBannerPreBidProvider] instance that provides ad adSpaceId and test mode.
 */
internal class SmaatoBannerBidLoader(
    provider: SmaatoBannerPreBidProvider
) : SmaatoBidLoader(provider, AdType.BANNER) {

    override fun loadBidInternal(): Single<UBBid> {
        // Test mode requests a 728x90 leaderboard instead of the 320x50 banner.
        val size = if (getInfo().isTestMode) {
            UBBannerSize.LEADERBOARD_728x90
        } else {
            UBBannerSize.XX_LARGE_320x50
        }
        // The prebid request runs only when the Single is subscribed, once for each subscription.
        return Single.create<UBBid> { emitter ->
            UnifiedBidding.prebidBanner(getInfo().adSpaceId, size, createListener(emitter))
        }
    }
}
