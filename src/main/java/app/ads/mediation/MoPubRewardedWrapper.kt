/*
 * Declares the rewarded-ad operations added to the base MoPub wrapper: per-ad-unit listener
 * registration, showing ads, and looking up an ad unit's response and waterfall data.
 */
package app.ads.mediation

import ads.rewarded.mopub.RewardedAdListenerAdapter
import app.waterfall.WaterfallData
import com.mopub.network.AdResponse

/**
 * Simplified wrapper for [com.mopub.mobileads.MoPubRewardedAdManager], to use with rx.
 */
internal interface MoPubRewardedWrapper : MoPubWrapper {

    fun addListener(listener: RewardedAdListenerAdapter)

    fun showAd(adUnit: String)

    fun removeListener(listener: RewardedAdListenerAdapter)

    fun getAdResponse(adUnit: String): AdResponse?

    fun getWaterfallData(adUnit: String): WaterfallData?
}
