/*
 * Builds a line item's extras map, with the serving network's value as a base entry.
 */
package app.ads.mediation

import com.lorrafen.ads.AdNetwork

/**
 * Line items of a served MoPub response: the server extras of the line item, headed by the
 * partner network that served it.
 */
internal object PartnerHeaderData {

    private const val NETWORK_KEY = "network"

    /**
     * The extras with the network's value under "network"; an extra of that name from the server
     * stays as sent.
     */
    fun merge(serverExtras: Map<String, String>?, network: AdNetwork): Map<String, String> =
        mapOf(NETWORK_KEY to network.value) + serverExtras.orEmpty()
}
