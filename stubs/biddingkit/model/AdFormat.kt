// Stand-in for Facebook BiddingKit (the README names it), in the package the project imports: only the members it calls.
package biddingkit.model

enum class AdFormat { BANNER_HEIGHT_50, BANNER_HEIGHT_90, INTERSTITIAL, REWARDED_VIDEO, NATIVE }
