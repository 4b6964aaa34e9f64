/*
 * Outcome of one interstitial load, either a wrapped ad or an error message; each variant renders
 * readable text for logging.
 */
package ads.mopub.ext

import ads.interstitial.flow.Ad2

internal sealed class InterstitialProviderResult {
    class Success(val interstitial: Ad2) : InterstitialProviderResult() {
        override fun toString(): String {
            return "Success: ${interstitial.getAnalytics().network.value.uppercase()}"
        }
    }

    class Fail(val error: String) : InterstitialProviderResult() {
        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
