package app.ads.config

import ads.banner.config.BannerConfig
import app.interstitial.config.InterstitialConfig
import e.h.b.n0.f.config.NativeConfig
import ads.openad.config.OpenAdConfig
import app.rewarded.config.AdStateUpdate as RewardedConfig
import app.ads.analyticsconfig.AnalyticsConfig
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
 * Ads config implementation.
 * @param isEnabled Status of all ads: enabled / disabled.
 * @param adMobConfig Ad provider's config.
 * @param bannerConfig Ad type config.
 */
internal data class AdsConfigImpl(
    override val isEnabled: Boolean,
    override val moPubConfig: MoPubConfig,
    override val adMobConfig: AdMobConfig,
    override val amazonConfig: AmazonConfig,
    override val bidMachineConfig: BidMachineConfig,
    override val facebookConfig: FacebookConfig,
    override val pubNativeConfig: PubNativeConfig,
    override val smaatoConfig: SmaatoConfig,
    override val miterixConfig: MiterixConfig,
    override val unityConfig: UnityConfig,
    override val adColonyConfig: AdColonyConfig,
    override val mediatorConfig: AdConfig,
    override val bannerConfig: BannerConfig,
    override val interstitialConfig: InterstitialConfig,
    override val rewardedConfig: RewardedConfig,
    override val nativeAdConfig: NativeConfig,
    override val openAdConfig: OpenAdConfig,
    override val safetyConfig: SafetyConfig,
    override val analyticsConfig: AnalyticsConfig
) : AdsConfig
