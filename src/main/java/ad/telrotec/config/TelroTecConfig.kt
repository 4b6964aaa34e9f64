/*
 * Settings contract: an enabled flag, a millisecond duration and the targeted ad networks.
 */
package ad.telrotec.config

import com.lorrafen.ads.AdNetwork

interface TelroTecConfig {

    val isEnabled: Boolean

    val timeShowMillis: Long

    val networks: Set<AdNetwork>
}
