// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its cache of preloaded VAST ads, in the package the first commit's parameter controller names.
package app.cache

import org.json.JSONObject

/** The preloaded VAST ads. */
interface VastCache

/** Reads the request parameters stored for a preloaded VAST ad. */
interface VastCacheReader {
    suspend fun readParams(vast: String): JSONObject
}
