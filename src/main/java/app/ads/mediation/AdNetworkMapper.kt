/*
 * Maps the adapter class name carried by an ad response to an AdNetwork value. A fixed table of
 * adapter class names is tried first. On a miss, resolveAdNetwork logs a warning and hands off to
 * resolveAdNetworkByRegex, which compares the first dot-separated segment of the name against a
 * list of aliases, ignoring case. Null input and names that match nothing both end as
 * AdNetwork.UNKNOWN. The object holds no mutable state, and the table is built once, when the
 * object is first used.
 */
package app.ads.mediation

import com.lorrafen.ads.logging.AppLog
import com.lorrafen.ads.AdNetwork
import com.mopub.mobileads.AdColonyBanner
import com.mopub.mobileads.AdColonyInterstitial
import com.mopub.mobileads.AdColonyRewardedVideo
import com.mopub.mobileads.AppLovinBanner
import com.mopub.mobileads.AppLovinInterstitial
import com.mopub.mobileads.AppLovinRewardedVideo
import com.mopub.mobileads.BidMachineBanner
import com.mopub.mobileads.BidMachineInterstitial
import com.mopub.mobileads.BidMachineRewardedVideo
import com.mopub.mobileads.EasyAdFullscreenAdapter
import com.mopub.mobileads.FacebookBanner
import com.mopub.mobileads.FacebookInterstitial
import com.mopub.mobileads.FacebookRewardedVideo
import com.mopub.mobileads.FyberBanner
import com.mopub.mobileads.FyberInterstitial
import com.mopub.mobileads.FyberRewardedVideo
import com.mopub.mobileads.GooglePlayServicesBanner
import com.mopub.mobileads.GooglePlayServicesInterstitial
import com.mopub.mobileads.GooglePlayServicesRewardedVideo
import com.mopub.mobileads.HyprMXInterstitial
import com.mopub.mobileads.HyprMXRewardedVideo
import com.mopub.mobileads.InMobiBannerCustomEvent
import com.mopub.mobileads.InMobiInterstitialCustomEvent
import com.mopub.mobileads.IronSourceInterstitial
import com.mopub.mobileads.IronSourceRewardedVideo
import com.mopub.mobileads.MoPubFullscreen
import com.mopub.mobileads.MoPubInline
import com.mopub.mobileads.MyTargetMopubCustomEventInterstitial
import com.mopub.mobileads.MyTargetMopubCustomEventRewardedVideo
import com.mopub.mobileads.OguryBanner
import com.mopub.mobileads.OguryInterstitial
import com.mopub.mobileads.OguryRewardedVideo
import com.mopub.mobileads.PangleAdBanner
import com.mopub.mobileads.PangleAdInterstitial
import com.mopub.mobileads.PangleAdRewardedVideo
import com.mopub.mobileads.SMAMoPubSmaatoBannerAdapter
import com.mopub.mobileads.SMAMoPubSmaatoInterstitialAdapter
import com.mopub.mobileads.SMAMoPubSmaatoRewardedVideoAdapter
import com.mopub.mobileads.UnityInterstitial
import com.mopub.mobileads.UnityRewardedVideo
import com.mopub.mobileads.VerizonBanner
import com.mopub.mobileads.VerizonInterstitial
import com.mopub.mobileads.VerizonRewardedVideo
import com.mopub.mobileads.YandexBanner
import com.mopub.mobileads.YandexInterstitial
import com.mopub.nativeads.FacebookNative
import com.mopub.nativeads.GooglePlayServicesNative
import com.mopub.nativeads.MoPubCustomEventNative
import com.my.target.ads.mediation.MyTargetMopubCustomEventBanner
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingBannerCustomEvent
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingLeaderboardCustomEvent
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingMRectCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationBannerCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationInterstitialCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationLeaderboardCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationMRectCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationRewardedVideoCustomEvent

internal object AdNetworkMapper {

    /**
     * Keys are fully qualified names from Class.getName, so a lookup hits only when
     * baseAdClassName holds the exact name, package included. For example, the FyberBanner entry
     * resolves to MITERIX. Each adapter class appears once here; if a name were listed twice,
     * mapOf would keep the later pair. OGURY, TIKTOK, DEBUG, MOPUB, HYPRMX and ADCOLONY are
     * recognized only through this table, because the fallback has no alias for them.
     */
    private val networkByClassName = mapOf(
        (AdNetwork.APPLOVIN pairOf AppLovinBanner::class.java.name),
        (AdNetwork.APPLOVIN pairOf AppLovinInterstitial::class.java.name),
        (AdNetwork.APPLOVIN pairOf AppLovinRewardedVideo::class.java.name),
        (AdNetwork.ADMOB pairOf GooglePlayServicesBanner::class.java.name),
        (AdNetwork.ADMOB pairOf GooglePlayServicesInterstitial::class.java.name),
        (AdNetwork.ADMOB pairOf GooglePlayServicesRewardedVideo::class.java.name),
        (AdNetwork.ADMOB pairOf GooglePlayServicesNative::class.java.name),
        (AdNetwork.SMAATO pairOf SMAMoPubSmaatoBannerAdapter::class.java.name),
        (AdNetwork.SMAATO pairOf SMAMoPubSmaatoInterstitialAdapter::class.java.name),
        (AdNetwork.SMAATO pairOf SMAMoPubSmaatoRewardedVideoAdapter::class.java.name),
        (AdNetwork.FACEBOOK pairOf FacebookBanner::class.java.name),
        (AdNetwork.FACEBOOK pairOf FacebookInterstitial::class.java.name),
        (AdNetwork.FACEBOOK pairOf FacebookRewardedVideo::class.java.name),
        (AdNetwork.FACEBOOK pairOf FacebookNative::class.java.name),
        (AdNetwork.MITERIX pairOf FyberBanner::class.java.name),
        (AdNetwork.MITERIX pairOf FyberInterstitial::class.java.name),
        (AdNetwork.MITERIX pairOf FyberRewardedVideo::class.java.name),
        (AdNetwork.IRONSOURCE pairOf IronSourceInterstitial::class.java.name),
        (AdNetwork.IRONSOURCE pairOf IronSourceRewardedVideo::class.java.name),
        (AdNetwork.UNITY pairOf UnityInterstitial::class.java.name),
        (AdNetwork.UNITY pairOf UnityRewardedVideo::class.java.name),
        (AdNetwork.PUBNATIVE pairOf HyBidMediationBannerCustomEvent::class.java.name),
        (AdNetwork.PUBNATIVE pairOf HyBidMediationMRectCustomEvent::class.java.name),
        (AdNetwork.PUBNATIVE pairOf HyBidMediationLeaderboardCustomEvent::class.java.name),
        (AdNetwork.PUBNATIVE pairOf HyBidMediationInterstitialCustomEvent::class.java.name),
        (AdNetwork.PUBNATIVE pairOf HyBidMediationRewardedVideoCustomEvent::class.java.name),
        (AdNetwork.PUBNATIVE pairOf HyBidHeaderBiddingBannerCustomEvent::class.java.name),
        (AdNetwork.PUBNATIVE pairOf HyBidHeaderBiddingLeaderboardCustomEvent::class.java.name),
        (AdNetwork.PUBNATIVE pairOf HyBidHeaderBiddingMRectCustomEvent::class.java.name),
        (AdNetwork.YANDEX pairOf YandexBanner::class.java.name),
        (AdNetwork.YANDEX pairOf YandexInterstitial::class.java.name),
        (AdNetwork.MYTARGET pairOf MyTargetMopubCustomEventBanner::class.java.name),
        (AdNetwork.MYTARGET pairOf MyTargetMopubCustomEventInterstitial::class.java.name),
        (AdNetwork.MYTARGET pairOf MyTargetMopubCustomEventRewardedVideo::class.java.name),
        (AdNetwork.VERIZON pairOf VerizonBanner::class.java.name),
        (AdNetwork.VERIZON pairOf VerizonInterstitial::class.java.name),
        (AdNetwork.VERIZON pairOf VerizonRewardedVideo::class.java.name),
        (AdNetwork.BIDMACHINE pairOf BidMachineBanner::class.java.name),
        (AdNetwork.BIDMACHINE pairOf BidMachineInterstitial::class.java.name),
        (AdNetwork.BIDMACHINE pairOf BidMachineRewardedVideo::class.java.name),
        (AdNetwork.INMOBI pairOf InMobiBannerCustomEvent::class.java.name),
        (AdNetwork.INMOBI pairOf InMobiInterstitialCustomEvent::class.java.name),
        (AdNetwork.OGURY pairOf OguryBanner::class.java.name),
        (AdNetwork.OGURY pairOf OguryInterstitial::class.java.name),
        (AdNetwork.OGURY pairOf OguryRewardedVideo::class.java.name),
        (AdNetwork.TIKTOK pairOf PangleAdInterstitial::class.java.name),
        (AdNetwork.TIKTOK pairOf PangleAdRewardedVideo::class.java.name),
        (AdNetwork.TIKTOK pairOf PangleAdBanner::class.java.name),
        (AdNetwork.DEBUG pairOf EasyAdFullscreenAdapter::class.java.name),
        (AdNetwork.MOPUB pairOf MoPubInline::class.java.name),
        (AdNetwork.MOPUB pairOf MoPubFullscreen::class.java.name),
        (AdNetwork.MOPUB pairOf MoPubCustomEventNative::class.java.name),
        (AdNetwork.HYPRMX pairOf HyprMXRewardedVideo::class.java.name),
        (AdNetwork.HYPRMX pairOf HyprMXInterstitial::class.java.name),
        (AdNetwork.ADCOLONY pairOf AdColonyBanner::class.java.name),
        (AdNetwork.ADCOLONY pairOf AdColonyInterstitial::class.java.name),
        (AdNetwork.ADCOLONY pairOf AdColonyRewardedVideo::class.java.name)
    )

    /**
     * Returns UNKNOWN for a null name without logging anything; otherwise it returns the table hit
     * or the fallback's result. The trailing elvis fires only for null input, since both inner
     * paths yield a non-null AdNetwork.
     */
    fun resolveAdNetwork(baseAdClassName: String?) =
        baseAdClassName?.let {
            networkByClassName[it] ?: run {
                // A miss logs at warning level even when the fallback then succeeds. A name that
                // fails both steps logs this warning and then the error in the fallback.
                AppLog.w("Unable to determine Ad network name for $baseAdClassName, trying to resolve with Regex")
                resolveAdNetworkByRegex(it)
            }
        } ?: AdNetwork.UNKNOWN

    /**
     * Takes the text before the first dot, or the whole string when there is no dot, and checks
     * the branches in order, so the first alias equal to it (ignoring case) wins. Example:
     * "fyber.sdk.Adapter" gives "fyber", which equals "Fyber" and yields MITERIX. "x.y.Ad" gives
     * "x", which matches no branch and ends as UNKNOWN.
     */
    fun resolveAdNetworkByRegex(className: String) =
        when {
            // Aliases taken from an enum's value depend on how that value is spelled, so changing
            // a value in AdNetwork also changes which names fall back to it.
            className.matchesPackagePrefix(AdNetwork.APPLOVIN.value) -> AdNetwork.APPLOVIN
            // ADMOB, MITERIX and PUBNATIVE use literal aliases, so renaming those enum values does
            // not change these three branches.
            className.matchesPackagePrefix("Google") -> AdNetwork.ADMOB
            className.matchesPackagePrefix(AdNetwork.SMAATO.value) -> AdNetwork.SMAATO
            className.matchesPackagePrefix(AdNetwork.FACEBOOK.value) -> AdNetwork.FACEBOOK
            // Fyber adapters are reported as MITERIX, so the alias is the adapter name rather
            // than the enum value.
            className.matchesPackagePrefix("Fyber") -> AdNetwork.MITERIX
            className.matchesPackagePrefix(AdNetwork.IRONSOURCE.value) -> AdNetwork.IRONSOURCE
            className.matchesPackagePrefix(AdNetwork.UNITY.value) -> AdNetwork.UNITY
            className.matchesPackagePrefix("HyBid") -> AdNetwork.PUBNATIVE
            className.matchesPackagePrefix(AdNetwork.YANDEX.value) -> AdNetwork.YANDEX
            className.matchesPackagePrefix(AdNetwork.MYTARGET.value) -> AdNetwork.MYTARGET
            className.matchesPackagePrefix(AdNetwork.VERIZON.value) -> AdNetwork.VERIZON
            className.matchesPackagePrefix(AdNetwork.BIDMACHINE.value) -> AdNetwork.BIDMACHINE
            className.matchesPackagePrefix(AdNetwork.INMOBI.value) -> AdNetwork.INMOBI

            else -> {
                // Reached only after both the table lookup and every alias have failed, hence
                // error level rather than warning.
                AppLog.e("Unable to determine Ad network name for $className")
                AdNetwork.UNKNOWN
            }
        }

    // Builds a (class name -> network) pair with the network written first
    private infix fun <B, A> A.pairOf(pair: B): Pair<B, A> = pair to this

    /**
     * This is an equality test, not a prefix test. For example, "Fyberx.a" yields "Fyberx", which
     * does not match "Fyber".
     */
    private fun String.matchesPackagePrefix(prefix: String): Boolean =
        substringBefore('.').equals(prefix, ignoreCase = true)
}
