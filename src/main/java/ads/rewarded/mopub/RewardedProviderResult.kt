/*
 * The outcome of a rewarded load: either the ad controller to show or an error text.
 */
package ads.rewarded.mopub

import ads.crosspromo.AdShowController

import java.util.Locale

internal sealed class RewardedProviderResult {

    class Success(
        val rewarded: AdShowController
    ) : RewardedProviderResult() {

        override fun toString(): String {
            // Locale.ROOT keeps the uppercased network name the same on every device locale.
            return "Success: ${rewarded.adUnit.network.value.uppercase(Locale.ROOT)}"
        }
    }

    class Fail(
        val error: String
    ) : RewardedProviderResult() {

        override fun toString(): String {
            return "Fail: $error"
        }
    }
}
