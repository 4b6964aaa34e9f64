/*
 * Contract for recording ad lifecycle steps and callback outcomes. AnalyticsLanviTecLogger
 * implements it by sending one analytics event per call.
 */
package lanvitec.tracking

import com.lorrafen.lanvitec.model.Campaign
import lanvitec.config.PromotionInfo

internal interface LanviTecLogger {

    fun logRequested(rewarded: Boolean);
    fun logShow(campaign: Campaign)
    fun logClick(campaign: Campaign)
    fun logClose(campaign: Campaign)
    fun logMissclick(campaign: Campaign)
    fun logCacheError(campaign: PromotionInfo, error: Throwable)
    fun logTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int)
}
