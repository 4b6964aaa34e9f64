/*
 * Settings contract: an enabled flag, a millisecond duration and the targeted ad networks.
 */
package ad.clickthrough.config

import com.lorrafen.ads.AdNetwork

interface ClickThroughIgnoredConfig {

    val isEnabled: Boolean

    val timeShowMillis: Long

    val networks: Set<AdNetwork>
}
