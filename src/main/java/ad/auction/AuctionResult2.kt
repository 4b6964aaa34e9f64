/*
 * Holds an auction's outcome as either a winning ad or a failure code, and gives a winning ad a
 * network name for log output.
 */
package ad.auction

import ads.banner.BannerAd
import ads.crosspromo.AdShowController
import ads.banner.BannerAd as BannerAd2
import ads.interstitial.flow.Ad2
import java.util.Locale

/**
 * Auction result holder
 */
internal sealed class AuctionResult2<out AdT> {

    data class Success<AdT>(val ad: AdT) : AuctionResult2<AdT>() {
        /**
         * Reads the network from the first ad type that matches and uppercases it with
         * Locale.ROOT, so the name does not depend on the device locale; any other ad type gives
         * UNKNOWN.
         */
        fun getNetworkName(): String {
            val suffix = "UNKNOWN"
            return when(ad) {
                is BannerAd -> ad.impressionData.network.value.uppercase(Locale.ROOT)
                is Ad2 -> ad.getAnalytics().network.value.uppercase(Locale.ROOT)
                is AdShowController -> ad.adUnit.network.value.uppercase(Locale.ROOT)
                is BannerAd2 -> ad.impressionData.network.value.uppercase(Locale.ROOT)
                else -> suffix
            }
        }

        override fun toString() = "Success: ${getNetworkName()}"
    }

    data class Failure(val error: String) : AuctionResult2<Nothing>() {
        override fun toString() = "Fail(error=$error)"
    }
}
