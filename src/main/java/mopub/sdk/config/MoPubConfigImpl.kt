/*
 * Holds MoPub settings as plain values. A partner counts as enabled unless it is listed in
 * disabledPartners, so an empty set enables every network.
 */
package mopub.sdk.config

import com.lorrafen.ads.AdNetwork

import app.mediation.config.AdUnitIds

data class MoPubConfigImpl(
    override val bannerAttemptTimeoutMillis: Long,
    override val interAttemptTimeoutMillis: Long,
    override val rewardedAttemptTimeoutMillis: Long,
    override val nativeAdAttemptTimeoutMillis: Long,
    private val disabledPartners: Set<AdNetwork>,
    override val mediatorConfig: AdUnitIds
) : MoPubConfig {

    override fun isPartnerEnabled(adNetwork: AdNetwork): Boolean =
        !disabledPartners.contains(adNetwork)

}
