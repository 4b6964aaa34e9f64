/*
 * Holds footer display settings: optional text, background color, minimum height, up to two images
 * and a hidden flag. fromJson builds one from a JSON object, and a null input returns the shared
 * EMPTY instance.
 */
package app.footer

import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class FooterModel(
    val text: String? = null,
    var backgroundColor: String? = null,
    val minHeight: Int = 0,
    val image1: FooterImage? = null,
    val image2: FooterImage? = null,
    val hidden: Boolean = false
) : Serializable {

    companion object {
        /**
         * Every field except hidden keeps its default, so a presenter built from it shows nothing.
         */
        val EMPTY: FooterModel = FooterModel(hidden = true)

        @Throws(JSONException::class)
        fun fromJson(json: JSONObject?) : FooterModel {
            if (json == null) {
                return EMPTY
            }

            var image1: FooterImage? = null
            var image2: FooterImage? = null
            // Only the first two entries of images are read, each through its nested image object;
            // any later entries are ignored.
            if (json.has("images")) {
                val images = json.getJSONArray("images")
                if (images.length() > 0) {
                    val image1Json = (images[0] as JSONObject).optJSONObject("image")
                    image1 = FooterImage.fromJson(image1Json)
                }
                if (images.length() > 1) {
                    val image2Json = (images[1] as JSONObject).optJSONObject("image")
                    image2 = FooterImage.fromJson(image2Json)
                }
            }
            // min_height falls back to 51 when absent, and parsed models are never hidden.
            return FooterModel(
                json.optString("text"),
                json.optString("background_color"),
                json.optInt("min_height", 51),
                image1, image2
            )
        }
    }
}
