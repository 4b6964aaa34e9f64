/*
 * Immutable implementation of TelroTecConfig; equality comes from its three values.
 */
package ad.telrotec.config

import com.lorrafen.ads.AdNetwork

internal data class TelroTecConfigImpl(

    override val isEnabled: Boolean,
    override val timeShowMillis: Long,
    override val networks: Set<AdNetwork>

) : TelroTecConfig
