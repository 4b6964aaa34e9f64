// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its MRAID ad model and parser, in the package the first commit's preload controller names.
package app.api.data

import app.imagecache.ErrorCollectionType
import app.utility.ParseResult
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import org.json.JSONException
import org.json.JSONObject

/** An MRAID ad: its id, its markup and how many of it to keep preloaded. */
class MraidAd(val id: String, val content: String?, val preloadSettings: PreloadSettings) {
    class PreloadSettings(private val minRequiredQueueLevel: Int) {
        fun minRequiredQueueLevel() = minRequiredQueueLevel
    }
}

object AdParser {
    /** Reads an MRAID ad from [json]; a bad document is reported to [errorController] when [reportErrors]. */
    fun parseMraidAd(json: String, reportErrors: Boolean, errorController: ClientErrorControllerIf): ParseResult<MraidAd> = try {
        val obj = JSONObject(json)
        val preload = obj.optJSONObject("preload_settings")
        ParseResult.Success(
            MraidAd(
                obj.getString("id"),
                obj.optString("content").ifEmpty { null },
                MraidAd.PreloadSettings(preload?.optInt("min_required_queue_level") ?: 0)
            )
        )
    } catch (e: JSONException) {
        if (reportErrors) errorController.sendClientError(ErrorCollectionType.HYPRErrorTypeJSONParsingFailure, "Bad MRAID ad: ${e.message}", 3)
        ParseResult.Failure(e.message ?: "Bad MRAID ad")
    }
}
