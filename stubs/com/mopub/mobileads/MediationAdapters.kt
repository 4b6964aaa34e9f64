// Stand-in for the MoPub SDK's and its mediation adapters' class names (MoPub, AppLovin, AdMob,
// Smaato, Facebook, Fyber, IronSource, Unity, Yandex, MyTarget, Verizon, BidMachine, InMobi, Ogury,
// Pangle, HyprMX, AdColony); the README names it. The project only names these classes: an ad
// response carries one of them as the adapter that served it.
package com.mopub.mobileads

/**
 * Empty bodies: the project only uses these names, while the real classes load and show ads.
 */
class MoPubInline
class MoPubFullscreen
class EasyAdFullscreenAdapter

class AppLovinAdapterConfiguration
class BidMachineAdapterConfiguration
class HyprMXAdapterConfiguration
class IronSourceAdapterConfiguration
class MyTargetAdapterConfiguration
class PangleAdapterConfiguration

class AppLovinBanner
class AppLovinInterstitial
class AppLovinRewardedVideo
class GooglePlayServicesBanner
class GooglePlayServicesInterstitial
class GooglePlayServicesRewardedVideo
class SMAMoPubSmaatoBannerAdapter
class SMAMoPubSmaatoInterstitialAdapter
class SMAMoPubSmaatoRewardedVideoAdapter
class FacebookBanner
class FacebookInterstitial
class FacebookRewardedVideo
class FyberBanner
class FyberInterstitial
class FyberRewardedVideo
class IronSourceInterstitial
class IronSourceRewardedVideo
class UnityInterstitial
class UnityRewardedVideo
class YandexBanner
class YandexInterstitial
class MyTargetMopubCustomEventInterstitial
class MyTargetMopubCustomEventRewardedVideo
class VerizonBanner
class VerizonInterstitial
class VerizonRewardedVideo
class BidMachineBanner
class BidMachineInterstitial
class BidMachineRewardedVideo
class InMobiBannerCustomEvent
class InMobiInterstitialCustomEvent
class OguryBanner
class OguryInterstitial
class OguryRewardedVideo
class PangleAdBanner
class PangleAdInterstitial
class PangleAdRewardedVideo
class HyprMXInterstitial
class HyprMXRewardedVideo
class AdColonyBanner
class AdColonyInterstitial
class AdColonyRewardedVideo
