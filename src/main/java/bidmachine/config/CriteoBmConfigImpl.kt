/*
 * Immutable Criteo settings; data-class equality compares the flag and all four ids.
 */
package bidmachine.config

internal data class CriteoBmConfigImpl(
    override val isEnabled: Boolean,
    override val publisherId: String,
    override val bannerAdUnit: String,
    override val interStaticPortAdUnit: String,
    override val interStaticLandAdUnit: String
) : CriteoConfig2
