/*
 * Gives a show duration per network, plus a precache load time and a switch barrier.
 */
package ads.banner.config

import com.lorrafen.ads.AdNetwork

internal interface BannerRefreshStrategy {

    fun getTimeShowMillis(network: AdNetwork?): Long

    val precacheTimeLoadMillis: Long
    val switchBarrier: Int
}
