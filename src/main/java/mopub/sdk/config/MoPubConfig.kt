package mopub.sdk.config

import com.lorrafen.ads.AdNetwork

import ads.manager.AdProvider
import ads.manager.AdType
import e.h.b.auction.AdConfig
import app.mediation.config.AdUnitIds

interface MoPubConfig : AdConfig {

    override val adNetwork: AdNetwork
        get() = AdNetwork.MOPUB

    val bannerAttemptTimeoutMillis: Long

    val interAttemptTimeoutMillis: Long

    val rewardedAttemptTimeoutMillis: Long

    val nativeAdAttemptTimeoutMillis: Long

    val mediatorConfig: AdUnitIds

    fun isPartnerEnabled(adNetwork: AdNetwork): Boolean

    /**
     * Only the MEDIATOR provider can enable an ad type, and then only if mediatorConfig enables
     * it. PREBID and DALVAVEL are always disabled here.
     */
    override fun canAuction(adType: AdType, adProvider: AdProvider): Boolean =
        when (adProvider) {
            AdProvider.MEDIATOR -> {
                mediatorConfig.isEnabled(adType)
            }
            AdProvider.PREBID, AdProvider.DALVAVEL -> {
                false
            }
        }

    companion object
}
