// Stand-in for the BidMachine SDK (the README names it): only the members the project calls.
package io.bidmachine

import java.util.Locale

/** Turns a won request into targeting keywords and keeps it for the ad that is later shown. */
object BidMachineFetcher {
    private val fetched = mutableMapOf<String, AdRequest<*>>()

    /** Keywords of a request with an auction result (id and price), or null when it has none. */
    @JvmStatic
    fun fetch(request: AdRequest<*>): Map<String, String>? {
        val result = request.auctionResult ?: return null
        fetched[result.id] = request
        return mapOf("bm_id" to result.id, "bm_pf" to String.format(Locale.US, "%.2f", result.price))
    }

    @JvmStatic
    fun release(id: String): AdRequest<*>? = fetched.remove(id)
}
