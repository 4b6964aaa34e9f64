/*
 * Drives cross-promo display: show takes a campaign from the pool, checks session, network,
 * activity and top-activity state, then starts LanviTecActivity. Callbacks from that display log
 * through the logger, track clicks and impressions, and push Int codes to one of two
 * PublishSubjects chosen by the campaign's isRewarded flag. currentCampaign is shared between show
 * and the application-state subscription made in init. A second init subscription finishes the
 * promo activity when a session stream emits 104, and cache-state queries go straight to the
 * CampaignCache.
 */
package app.bratazo

import android.app.Activity
import app.network.ConnectionManager2
import lanvitec.cache.CampaignCache
import lanvitec.cache.CampaignCacheReader
import lanvitec.cache2.CampaignPool as CampaignProvider
import lanvitec.module.LanviTecModule as LanviTecLog
import lanvitec.config.PromotionInfo
import lanvitec.tracking.LanviTecLogger
import lanvitec.tracking.ImpressionTracker
import app.extensions.isActivityDead
import app.extensions.tryOpenUrl
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.ui.LanviTecActivity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * applicationTracker is used only inside init, so it stays a plain constructor parameter rather
 * than a property.
 */
internal class LanviTecControllerImpl(
    private val tracker: ImpressionTracker,
    private val logger: LanviTecLogger,
    applicationTracker: ApplicationStateSource,
    private val sessionTracker: SessionManager,
    private val activityTracker: ActivityQueries,
    private val connectionManager: ConnectionManager2,
    private val campaignProviderManager: CampaignProvider,
    private val cacheManager: CampaignCache
) : LanviTecController, CampaignCacheReader {

    /**
     * Set on every show call, to null when the pool has no campaign and also when canShow later
     * refuses; only the missclick subscription reads it.
     */
    private var currentCampaign: Campaign? = null

    /**
     * Gets 101 on impression and 102 on close for non-rewarded campaigns; as a PublishSubject it
     * replays nothing to late subscribers.
     */
    private val nonRewardedSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * Gets 101 on impression, 102 on close and 103 on reward, for rewarded campaigns only.
     */
    private val rewardedSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * flatMap keeps the inner streams of earlier sessions subscribed too, so a 104 from any of
     * them finishes the promo activity.
     */
    init {
        /**
         * Logs a missclick for the current campaign when
         * the application state source emits 101.
         */
        applicationTracker
            .asObservable()
            .filter { event -> event == 101 }
            .doOnNext {
                // Copied to a local so the null check and the log see one value even if show
                // reassigns the field.
                val campaign = currentCampaign
                if (campaign != null) {
                    logger.logMissclick(campaign)
                }
            }
            .subscribe()

        /**
         * Closes the promo activity when
         * the session state becomes 104.
         */
        sessionTracker
            .sessionObservable()
            .flatMap { it.asObservable() }
            .filter { it == 104 }
            .doOnNext { finishPromoActivity() }
            .subscribe()
    }

    override fun isReady(): Boolean {
        // Only the pool is consulted, not the session, network or activity checks, so show can
        // still return false after this returns true.
        return !campaignProviderManager.isEmpty()
    }

    /**
     * LanviTecManager passes true from show and false from showSilently; the flag goes to both the
     * requested log and nextCampaign.
     */
    override fun show(activity: Activity, fallbackToGarbage: Boolean): Boolean {
        logger.logRequested(fallbackToGarbage)
        val campaign = campaignProviderManager.nextCampaign(fallbackToGarbage)
        currentCampaign = campaign
        if (campaign != null) {
            // nextCampaign has already run and currentCampaign is already updated even when
            // canShow refuses.
            if (canShow(activity)) {
                LanviTecLog.v("Preparing cross promo show")
                LanviTecActivity.start(activity, campaign)
                // The campaign is handed back to the pool after starting the activity;
                // onImpression later calls removeCampaign on it.
                campaignProviderManager.addCampaign(campaign)
                return true
            }
        }
        // Reached when the pool returns null or any canShow check fails.
        return false
    }

    /**
     * logClick runs at call time, while the doOnSuccess and doOnError steps run only once the
     * returned Completable is subscribed.
     */
    override fun onClick(campaign: Campaign): Completable {
        LanviTecLog.d("onClick")
        logger.logClick(campaign)

        // A null link becomes an empty string before opening; ignoreElement drops the value, and a
        // tracking error is logged and still passed to the subscriber.
        return tracker
            .trackClick(campaign)
            .doOnSuccess { openLink(it.orEmpty()) }
            .doOnError { LanviTecLog.e("Error on click tracking", it) }
            .ignoreElement()
    }

    override fun onClose(campaign: Campaign) {
        LanviTecLog.d("onClose")
        logger.logClose(campaign)
        if (campaign.isRewarded) {
            rewardedSubject.onNext(102)
        } else {
            nonRewardedSubject.onNext(102)
        }
    }

    override fun observeNonRewardedEvents(): Observable<Int> {
        return nonRewardedSubject
    }

    override fun onReward(campaign: Campaign) {
        LanviTecLog.d("onReward")
        // A non-rewarded campaign only logs a warning and pushes nothing.
        if (campaign.isRewarded) {
            rewardedSubject.onNext(103)
        } else {
            LanviTecLog.w("Can't reward not rewarded campaign")
        }
    }

    override fun observeRewardedEvents(): Observable<Int> {
        return rewardedSubject
    }

    override fun onImpression(campaign: Campaign) {
        LanviTecLog.d("onImpression")
        // Removal from the pool comes first, then the show log, impression tracking and the 101
        // code.
        campaignProviderManager.removeCampaign(campaign)
        logger.logShow(campaign)
        tracker.trackImpression(campaign)
        if (campaign.isRewarded) {
            rewardedSubject.onNext(101)
        } else {
            nonRewardedSubject.onNext(101)
        }
    }

    /**
     * Checks run in order and stop at the first failure, logging its reason: inactive session, no
     * network, dead activity, then a LanviTecActivity already on top.
     */
    private fun canShow(activity: Activity): Boolean {
        if (!sessionTracker.isActive()) {
            LanviTecLog.i("Session is not active. Ignore show")
        } else if (!connectionManager.isNetworkAvailable()) {
            LanviTecLog.i("Network not available. Ignore show")
        } else if (activity.isActivityDead) {
            LanviTecLog.i("Activity is dead. Ignore show")
        } else if (isPromoShowing()) {
            LanviTecLog.i("Already showing. Ignore show")
        } else {
            return true
        }
        return false
    }

    private fun finishPromoActivity() {
        // Only finishes the top activity when it is a LanviTecActivity; otherwise nothing
        // happens.
        val activityCP = activityTracker.topActivity as? LanviTecActivity
        activityCP?.finish()
    }

    private fun isPromoShowing(): Boolean {
        // Only the top activity counts, so a promo activity under another one is treated as not
        // showing.
        return activityTracker.topActivity is LanviTecActivity
    }

    /**
     * For LanviTecManager this is the same DefaultCampaignCache the pool uses.
     */
    override fun getCacheState(campaign: PromotionInfo) = cacheManager.getCacheState(campaign)

    private fun openLink(link: String) {
        LanviTecLog.v("Tracking link $link")
        // With no resumed activity the link is not opened; only the log above records it.
        activityTracker.resumedActivity?.let {
            it.tryOpenUrl(link)
        }
    }

}
