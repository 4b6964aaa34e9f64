/*
 * Outcome of a banner load, returned as a value instead of a stream error.
 */
package ads.provider.mopub.banner

import ads.banner.BannerAd as Banner
import java.util.Locale

sealed class BannerProviderResult {

    data class Loaded(
        val banner: Banner,
    ) : BannerProviderResult() {
        /**
         * Locale.ROOT keeps the network name's upper-casing independent of the device language.
         */
        override fun toString(): String = "Success: ${
            banner.impressionData.network.value.uppercase(Locale.ROOT)
        }"
    }

    data class Error(
        val error: String,
    ) : BannerProviderResult() {
        override fun toString(): String = "Error(error=${error})"
    }
}
