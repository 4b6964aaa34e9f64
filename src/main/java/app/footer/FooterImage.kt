/*
 * Builds a footer icon from its JSON object, rejecting objects without a URL.
 */
package app.footer

import org.json.JSONObject
import java.io.Serializable

/**
 * One footer icon: where to load it from and its size and margin in dp.
 */
class FooterImage(
    val url: String,
    val width: Int,
    val height: Int,
    val margin: Int
) : Serializable {

    companion object {
        /**
         * Null when there is no image object or it has no URL.
         */
        fun fromJson(json: JSONObject?): FooterImage? {
            val url = json?.optString("url").orEmpty()
            if (url.isEmpty()) return null
            // Missing width, height or margin read as 0; json is non-null here because a url was
            // found.
            return FooterImage(url, json!!.optInt("width"), json.optInt("height"), json.optInt("margin"))
        }
    }
}
