/*
 * Builds the cross-promo object graph once and exposes it through the LanviTecApi facade. init
 * creates preferences, an analytics logger, one connection manager, a request helper, a cache
 * error counter, a campaign cache and a campaign pool, then wires them into
 * LanviTecControllerImpl, sharing several of them between consumers. The companion hands out the
 * instance through CheckedSingletonHolder: initialize passes a Context to getOrCreate and
 * getInstance returns requireValue. Public methods only forward to the controller, choosing the
 * fallback flag for each show variant.
 */
package app.bratazo

import android.app.Activity
import android.content.Context
import analytics.events.Analytics
import app.network.ConnectionManager
import lanvitec.cache.DefaultCampaignCache
import lanvitec.cache.errors.CacheErrorCounter
import lanvitec.cache2.CampaignManager
import app.lanvitec.config.ConfigProvider
import lanvitec.network.CallbackRequester
import app.lanvitec.settings.PreferencesStorage
import lanvitec.tracking.AnalyticsLanviTecLogger
import lanvitec.tracking.ImpressionTracker
import app.identification.AdIdRepository
import e.h.config.AppInfoFactory
import lifecycle.activity.ActivityTracker
import app.util.CheckedSingletonHolder
import io.reactivex.Observable

internal class LanviTecManager(context: Context) : LanviTecApi {

    /**
     * Typed as the internal LanviTecController, so code in this module can reach the event
     * callbacks that LanviTecApi does not declare.
     */
    val controller: LanviTecController

    companion object :
        CheckedSingletonHolder<LanviTecManager, Context>({ LanviTecManager(it) }) {

        @JvmStatic
        fun getInstance(): LanviTecManager {
            return super.requireValue
        }

        fun initialize(arg: Context): LanviTecManager {
            return super.getOrCreate(arg)
        }
    }

    init {
        // One PreferencesStorage is shared by the logger, the cache error counter and the campaign
        // pool.
        val preferences = PreferencesStorage(context)

        val analyticsLogger = AnalyticsLanviTecLogger(
            settings = preferences,
            analytics = Analytics.getInstance(),
            sessionTracker = ActivityTracker.sessionManager
        )

        // The same connection manager feeds the requester, the cache and the controller's network
        // check.
        val connectionManager = ConnectionManager.create(context)

        val callbackRequester = CallbackRequester(
            context = context,
            connectionManager = connectionManager
        )

        // The counter serves as the cache's error handler and the pool's skip manager, so both
        // work with one object.
        val cacheErrorCounter = CacheErrorCounter(
            settings = preferences,
            logger = analyticsLogger
        )

        // Passed to both the pool and the controller, so getCacheState reads the cache the pool is
        // built on.
        val campaignCache = DefaultCampaignCache(
            requestManager = callbackRequester,
            context = context,
            cacheErrorHandler = cacheErrorCounter,
            connectionManager = connectionManager
        )

        val campaignProviderManager = CampaignManager(
            context = context,
            configManager = ConfigProvider(AppInfoFactory.getInstance()),
            cacheManager = campaignCache,
            settings = preferences,
            sessionTracker = ActivityTracker.sessionManager,
            cacheErrorCountSkipManager = cacheErrorCounter
        )

        // Tracking reuses the cache's requester and adds the Google ad id observable from
        // AdIdRepository.
        val impressionTracker = ImpressionTracker(
            logger = analyticsLogger,
            googleAdIdObservable = AdIdRepository.getInstance().googleAdId,
            requestManager = callbackRequester
        )

        // The controller subscribes to the session and application-state sources as soon as it is
        // constructed here.
        controller = LanviTecControllerImpl(
            tracker = impressionTracker,
            logger = analyticsLogger,
            sessionTracker = ActivityTracker.sessionManager,
            applicationTracker = ActivityTracker.applicationStateSource,
            activityTracker = ActivityTracker.queries,
            connectionManager = connectionManager,
            campaignProviderManager = campaignProviderManager,
            cacheManager = campaignCache
        )
    }

    override fun isReady(): Boolean {
        return controller.isReady()
    }

    /**
     * Passes true for fallbackToGarbage; showSilently below passes false.
     */
    override fun show(activity: Activity): Boolean {
        return controller.show(activity, true)
    }

    override fun observeRewardedEvents(): Observable<Int> {
        return controller.observeRewardedEvents()
    }

    /**
     * Not part of LanviTecApi, so it is reachable only through this class.
     */
    fun observeNonRewardedEvents(): Observable<Int> {
        return controller.observeNonRewardedEvents()
    }

    fun showSilently(activity: Activity): Boolean {
        return controller.show(activity, false)
    }

}
