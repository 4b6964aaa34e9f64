/*
 * Immutable holder for prebid settings, whose toString prints the label PubNativePreBidConfigImpl
 * rather than the class name.
 */
package ads.pubnative.config2

internal data class PreBidSettingsImpl(
    override val isEnabled: Boolean,
    override val zoneId: String
) : PreBidSettings {

    override fun toString(): String {
        return "PubNativePreBidConfigImpl(isEnabled=$isEnabled, zoneId=$zoneId)"
    }
}
