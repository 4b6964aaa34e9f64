// Stand-in for the PubNative HyBid adapters for MoPub (the README names it): the project only names these classes.
package net.pubnative.lite.adapters.mopub.mediation

class HyBidMediationBannerCustomEvent
class HyBidMediationMRectCustomEvent
class HyBidMediationLeaderboardCustomEvent
class HyBidMediationInterstitialCustomEvent
class HyBidMediationRewardedVideoCustomEvent
