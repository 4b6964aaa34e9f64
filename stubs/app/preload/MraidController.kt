// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its MRAID preload controller, in the package the first commit's preload files name.
package app.preload

import app.api.data.MraidAd
import org.json.JSONObject

/** Builds MRAID offers for the JS engine and sends them. */
interface MraidController {
    /** How far (ms) the last load lies back from now. */
    fun calcOffset(lastLoadedTimestamp: Long): Long

    fun buildOffer(mraidAd: MraidAd, placementName: String, lastLoadedTimestamp: Long, offset: Long): JSONObject

    suspend fun sendMraidOffer(mraidAd: MraidAd, placementName: String, catalogFrameParams: String, offer: JSONObject)
}
