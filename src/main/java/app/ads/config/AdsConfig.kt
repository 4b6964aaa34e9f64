package app.ads.config

import ads.banner.config.BannerConfig
import app.interstitial.config.InterstitialConfig
import e.h.b.n0.f.config.NativeConfig
import ads.openad.config.OpenAdConfig
import app.rewarded.config.AdStateUpdate as RewardedConfig
import app.ads.analyticsconfig.AnalyticsConfig
import app.ads.config2.AdConfigFactory
import com.lorrafen.ads.mediation.config.AdConfig
import safety.config.SafetyConfig
import e.h.b.sdk.adcolony.config.AdColonyConfig
import app.ads.manager.sdk.admob.config.DalvaVelConfig as AdMobConfig
import app.ads.amazon.config.AmazonConfig
import bidmachine.config.BidMachineConfig
import app.ads.facebook.config.FacebookConfig
import app.ads.miterix.config.DalvaVelResult as MiterixConfig
import mopub.sdk.config.MoPubConfig
import ads.pubnative.config.PubNativeConfig
import ads.smaato.config.SmaatoConfig
import e.h.b.s0.m.unity.config.UnityConfig

/**
 * App ads configuration API.
 */
internal interface AdsConfig {

    /** Status of all ads. Enables / disables all ads. */
    public val isEnabled: Boolean

    /** Safety config */
    public val safetyConfig: SafetyConfig

    /** Ad Mob config */
    public val adMobConfig: AdMobConfig

    /** AdColony config */
    public val adColonyConfig: AdColonyConfig

    /** Amazon config */
    public val amazonConfig: AmazonConfig

    /** Analytics config */
    public val analyticsConfig: AnalyticsConfig

    /** Mediator config */
    public val mediatorConfig: AdConfig

    /** Bid Machine config */
    public val bidMachineConfig: BidMachineConfig

    /** Banner ads config */
    public val bannerConfig: BannerConfig

    /** Interstitial ads config */
    public val interstitialConfig: InterstitialConfig

    /** Facebook config */
    public val facebookConfig: FacebookConfig

    /** Miterix config */
    public val miterixConfig: MiterixConfig

    /** MoPub config */
    public val moPubConfig: MoPubConfig

    /** Native ads config */
    public val nativeAdConfig: NativeConfig

    /** OpenAd ads config */
    public val openAdConfig: OpenAdConfig

    /** PubNative config */
    public val pubNativeConfig: PubNativeConfig

    /** Rewarded ads config */
    public val rewardedConfig: RewardedConfig

    /** Smaato config */
    public val smaatoConfig: SmaatoConfig

    /** Unity config */
    public val unityConfig: UnityConfig

    /**
     * This companion builds the fallback config that the provider uses when no remote config is
     * available.
     */
    public companion object {

        /**
         * Maps a null DTO through the same factory as real configs, so the fallback gets whatever
         * defaults AdConfigFactory gives for missing data. Every call builds a new instance, and
         * the provider compares configs with equals, so repeated fallbacks are judged by their
         * contents.
         */
        internal fun empty(): AdsConfig {
            return AdConfigFactory().map(null)
        }
    }
}
