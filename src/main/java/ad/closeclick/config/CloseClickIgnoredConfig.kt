/*
 * Settings contract: an enabled flag, a millisecond duration and the targeted ad networks.
 */
package ad.closeclick.config

import com.lorrafen.ads.AdNetwork

interface CloseClickIgnoredConfig {

    val isEnabled: Boolean

    val timeShowMillis: Long

    val networks: Set<AdNetwork>
}
