/*
 * Immutable implementation of ClickThroughIgnoredConfig; equality and copy come from its three
 * values.
 */
package ad.clickthrough.config

import com.lorrafen.ads.AdNetwork

internal data class ClickThroughIgnoredConfigImpl(
    override val isEnabled: Boolean,
    override val timeShowMillis: Long,
    override val networks: Set<AdNetwork>
) : ClickThroughIgnoredConfig
