// Stand-in for the BidMachine adapter for MoPub (the README names it): only the members the project calls.
package com.mopub.mobileads

/** Turns BidMachine's fetched targeting map into a MoPub keyword string ("k:v,k:v"). */
object BidMachineUtils {
    @JvmStatic
    fun toKeywords(map: Map<String, String>): String = map.entries.joinToString(",") { "${it.key}:${it.value}" }
}
