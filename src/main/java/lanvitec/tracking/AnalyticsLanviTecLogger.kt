/*
 * Sends an analytics event for each ad lifecycle step. The event name comes from LanviTecEvent,
 * the parameters are keyed by LanviTecParam, and most events also carry the stored impression
 * count for the campaign. Non-rewarded request events are sent once, until a session emits state
 * 101. A click arms a timestamp, and the next logMissclick reports a missclick only if it comes
 * within 2000 ms of elapsed realtime. logMissclick always clears the click state afterwards, so
 * only the first call after a click can report.
 */
package lanvitec.tracking

import analytics.events.Analytics2
import analytics.event.Event.SimpleEventBuilder
import android.os.SystemClock
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lifecycle.session2.SessionManager
import lanvitec.cache.errors.CacheException
import lanvitec.config.PromotionInfo
import app.lanvitec.settings.CacheStorage

internal class AnalyticsLanviTecLogger(private val settings: CacheStorage, private val analytics: Analytics2, sessionTracker: SessionManager) :
    LanviTecLogger {

    /**
     * Set by logClick and cleared by resetClick; logMissclick returns early while it is false.
     */
    private var clicked = false
    /**
     * Applies only to non-rewarded requests and suppresses repeat requested events until the
     * session observer clears it.
     */
    private var requestPending = false

    private var clickTimestamp = 0L

    init {
        // flatMap follows the state stream of every session, so state 101 from any session clears
        // requestPending.
        sessionTracker.sessionObservable().flatMap { it.asObservable() }
            .filter { it == 101 }
            .doOnNext { requestPending = false }
            .subscribe()
    }

    /**
     * ImpressionTracker passes the HTTP code with errorCode 0 on success, and -1 with -1 when the
     * request fails.
     */
    override fun logTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int) {
        SimpleEventBuilder(LanviTecEvent.ad_lanvitec_trackStatus.name)
            .putEnumValue(LanviTecParam.id, campaign.id)
            .putEnumValue(LanviTecParam.app, campaign.appPackageName)
            .putEnumValue(LanviTecParam.count, settings.getImpressions(campaign.id).toString())
            .putEnumValue(LanviTecParam.statusCode, statusCode.toString())
            .putEnumValue(LanviTecParam.errorCode, errorCode.toString())
            .putEnumInt(LanviTecParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Rewarded requests are always sent. For example, two non-rewarded calls in a row send one
     * event, and after the session emits 101 the next call sends again.
     */
    override fun logRequested(rewarded: Boolean) {
        if (rewarded.not()) {
            if (requestPending) {
                return
            }
            requestPending = true
        }
        SimpleEventBuilder(LanviTecEvent.ad_lanvitec_requested.name)
            .putEnumInt(LanviTecParam.rewarded, if (rewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun logMissclick(campaign: Campaign) {
        if (clicked.not()) {
            return
        }

        // Example: a click at 10000 ms and a missclick at 11500 ms give 1500 < 2000, so the event
        // is sent; at 12500 ms the gap is 2500 and nothing is sent.
        if (elapsedSince(clickTimestamp) < 2000) {
            SimpleEventBuilder(LanviTecEvent.ad_lanvitec_missclick.name)
                .putEnumValue(LanviTecParam.id, campaign.id)
                .putEnumValue(LanviTecParam.app, campaign.appPackageName)
                .putEnumValue(LanviTecParam.count, settings.getImpressions(campaign.id).toString())
                .putEnumInt(LanviTecParam.rewarded, if (campaign.isRewarded) 1 else 0)
                .build()
                .send(analytics)

        }
        resetClick()
    }

    override fun logClose(campaign: Campaign) {
        SimpleEventBuilder(LanviTecEvent.ad_lanvitec_close.name)
            .putEnumValue(LanviTecParam.id, campaign.id)
            .putEnumValue(LanviTecParam.app, campaign.appPackageName)
            .putEnumValue(LanviTecParam.count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(LanviTecParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * errorCode is 0 when the error is not a CacheException, and errorCount comes from stored
     * settings rather than from the error.
     */
    override fun logCacheError(campaign: PromotionInfo, error: Throwable) {
        SimpleEventBuilder(LanviTecEvent.ad_lanvitec_cache_error_threshold.name)
            .putEnumValue(LanviTecParam.id, campaign.id)
            .putEnumInt(LanviTecParam.errorCount, settings.getErrorCount(campaign.id))
            .putEnumInt(LanviTecParam.errorCode, (error as? CacheException)?.errorCode ?: 0)
            .putEnumInt(LanviTecParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun logShow(campaign: Campaign) {
        SimpleEventBuilder(LanviTecEvent.ad_lanvitec_show.name)
            .putEnumValue(LanviTecParam.id, campaign.id)
            .putEnumValue(LanviTecParam.app, campaign.appPackageName)
            .putEnumValue(LanviTecParam.count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(LanviTecParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    override fun logClick(campaign: Campaign) {
        clicked = true
        clickTimestamp = currentElapsedTime()

        SimpleEventBuilder(LanviTecEvent.ad_lanvitec_click.name)
            .putEnumValue(LanviTecParam.id, campaign.id)
            .putEnumValue(LanviTecParam.app, campaign.appPackageName)
            .putEnumValue(LanviTecParam.count, settings.getImpressions(campaign.id).toString())
            .putEnumInt(LanviTecParam.rewarded, if (campaign.isRewarded) 1 else 0)
            .build()
            .send(analytics)
    }

    /**
     * Elapsed realtime counts from boot, including sleep, and is unaffected by wall-clock changes.
     */
    private fun currentElapsedTime()  = SystemClock.elapsedRealtime()

    private fun elapsedSince(time: Long) = currentElapsedTime() - time

    private fun resetClick() {
        clickTimestamp = 0L
        clicked = false
    }
}
