/*
 * Loaded ad: load state, impression data, placement name, destruction.
 */
package app.interstitial.load

import app.ads.impression.ImpressionData as ImpressionData2

internal interface BannerAd : Destroyable {

    fun isLoaded(): Boolean

    fun getAdInfo(): ImpressionData2
    fun getPlacement(): String
}
