/*
 * Immutable AdColony settings; equality compares all four fields.
 */
package bidmachine.config

internal data class AdColonyBmConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    override val interstitialZoneId: String,
    override val rewardedZoneId: String,
) : AdColonyBmConfig
