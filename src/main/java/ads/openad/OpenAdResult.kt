/*
 * Holds an outcome: a Failure with error text or a Success carrying an OpenAd.
 */
package ads.openad

import java.util.Locale

internal sealed class OpenAdResult {
    data class Failure(val error: String) : OpenAdResult() {
        override fun toString() = "Fail: $error"
    }

    data class Success(val openAd: OpenAd) : OpenAdResult() {
        /**
         * Locale.ROOT keeps the upper-casing the same on every device locale.
         */
        override fun toString() = "Success: ${openAd.adNetwork.value.uppercase(Locale.ROOT)}"
    }
}
