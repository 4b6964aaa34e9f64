/*
 * Outcome of a bid request. Success carries the ad together with its network, price and priority.
 * Fail carries the network and an error message.
 */
package dalvavel

import com.lorrafen.ads.AdNetwork
import ads.banner.BannerAd
import ads.crosspromo.AdShowController
import ads.interstitial.flow.Ad2

internal sealed class DalvaVelRequestResult<out AdT> {

    data class Success<out AdT : Any>(
        val adNetwork: AdNetwork,
        val price: Double,
        val priority: Int,
        val ad: AdT
    ) : DalvaVelRequestResult<AdT>() {

        /**
         * Only the three matched ad kinds are destroyed; any other ad is left untouched.
         */
        fun destroyAd() {
            when (ad) {
                is BannerAd -> ad.destroy()
                is Ad2 -> ad.destroy()
                is AdShowController -> ad.destroy()
                else -> {
                }
            }
        }
    }

    data class Fail(val adNetwork: AdNetwork, val error: String) : DalvaVelRequestResult<Nothing>()
}
