/*
 * Implements MoPubMediator by forwarding all wrapper members to the given wrapper and mapping ad
 * types to IDs from its mediator config.
 */
package ads.provider.mopub

import ads.manager.AdType
import app.ads.mediation.MoPubWrapper
import app.mediation.config.AdUnitIds as MoPubIds

internal class WrappingAdUnitProvider(
    private val moPubWrapper: MoPubWrapper
) : MoPubMediator, MoPubWrapper by moPubWrapper {

    /**
     * The when has no else branch, so a new AdType needs its own branch here before this compiles.
     */
    override fun getAdUnitId(adType: AdType): String {
        return when (adType) {
            AdType.BANNER -> adUnitSource.bannerAdUnitId
            AdType.INTERSTITIAL -> adUnitSource.interstitialAdUnitId
            AdType.REWARDED -> adUnitSource.rewardedAdUnitId
            AdType.NATIVE -> adUnitSource.nativeAdUnitId
        }
    }

    private val adUnitSource: MoPubIds
        get() = moPubWrapper.config.mediatorConfig

}
