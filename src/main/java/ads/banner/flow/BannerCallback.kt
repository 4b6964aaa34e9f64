/*
 * Receives the outcomes of one banner load cycle from its controller.
 */
package ads.banner.flow

import app.ads.impression.ImpressionData

internal interface BannerCallback {

    fun onBannerReady()

    fun onLoadFailed()

    fun onLoadCompleted()

    fun onBannerUpdated(impressionData: ImpressionData)

}
