package ad.auction

import app.sdk.ads.format.banner.BannerAd
import ads.lanvitec.AdShowController
import app.sdk.ads.format.display.BannerAd2
import ads.interstitial.flow.Ad2
import java.util.Locale

/**
 * Auction result holder
 */
internal sealed class AuctionResult2<out AdT> {

    data class Success<AdT>(val ad: AdT) : AuctionResult2<AdT>() {
        /**
         * The network name is upper-cased with Locale.ROOT so the result does not depend on the
         * device locale.
         */
        fun getNetworkName(): String {
            val suffix = "UNKNOWN"
            // Ad types not listed here report UNKNOWN rather than failing.
            return when(ad) {
                is BannerAd -> ad.impressionData.adNetwork.value.toUpperCase(Locale.ROOT)
                is Ad2 -> ad.impressionData.adNetwork.value.toUpperCase(Locale.ROOT)
                is AdShowController -> ad.adUnit.adNetwork.value.toUpperCase(Locale.ROOT)
                is BannerAd2 -> ad.impressionData.adNetwork.value.toUpperCase(Locale.ROOT)
                else -> suffix
            }
        }

        override fun toString() = "Success: ${getNetworkName()}"
    }

    /**
     * Carries a code such as NO_FILL, TIMEOUT, ERROR, DISABLED or CONDUCTED; being typed on
     * Nothing, it fits any ad type.
     */
    data class Failure(val error: String) : AuctionResult2<Nothing>() {
        override fun toString() = "Fail(error=$error)"
    }
}
