/*
 * Exposes an ad network and a yes-or-no check for each ad type and provider pair.
 */
package e.h.b.auction

import com.lorrafen.ads.AdNetwork

import ads.manager.AdProvider
import ads.manager.AdType

interface AdConfig {
    val adNetwork: AdNetwork

    fun canAuction(adType: AdType, adProvider: AdProvider): Boolean
}
