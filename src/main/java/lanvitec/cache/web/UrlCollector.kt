package lanvitec.cache.web

import android.graphics.Point
import lanvitec.config.PromotionInfo
import io.reactivex.Single

/**
 * Collect Urls initiated by open web campaigns.
 */
internal interface UrlCollector {
    /**
     * Emits the distinct URLs requested while the campaign page loads.
     */
    fun collectUrls(campaign: PromotionInfo): Single<List<String>>
    /**
     * Must be called before collectUrls, which needs the web view this creates.
     */
    fun setResolution(resolution: Point)
    fun dispose()
}
