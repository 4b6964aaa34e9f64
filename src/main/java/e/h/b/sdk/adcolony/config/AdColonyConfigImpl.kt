package e.h.b.sdk.adcolony.config

/**
 * Data class AdColony ad config.
 */
internal data class AdColonyConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    override val interstitialZoneId: String,
    override val rewardedZoneId: String
) : AdColonyConfig
