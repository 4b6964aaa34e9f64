package app.ads.wiring

import ads.manager.AdsAnalyticsController
import ads.manager.AnalyticsController
import ads.storage.AdsStorage
import abtest.AbTestApi
import android.content.Context
import analytics.events.Analytics2
import app.ads.abtest.AbTestWaterfallLogger
import app.ads.abtest.AbTestWaterfallTracker
import app.ads.adblock.AdBlockTracker
import app.ads.adblock.AnalyticsAdBlockLogger
import app.ads.analyticsconfig.AnalyticsConfig
import app.ads.avgevent.AvgEventManager
import app.ads.mediation.MoPubWrapper
import app.ads.revenue.AdValueReporter
import app.ads.revenue.RevenueTracker
import app.util.Clock
import com.lorrafen.ads.analytics.AdsAnalyticsControllerImpl
import e.h.config.ConfigApi
import io.reactivex.Observable
import com.lorrafen.lifecycle.session2.SessionManager

/**
 * Builds the ad analytics trackers and bundles them into the controller; creating a tracker starts
 * its subscriptions.
 */
internal object AdsAnalyticsControllerFactory {

    fun createAdsAnalyticsController(
        context: Context,
        calendar: Clock,
        analytics: Analytics2,
        sessionTracker: SessionManager,
        configApi: ConfigApi,
        moPubWrapper: MoPubWrapper,
        abTestApi: AbTestApi,
        settings: AdsStorage,
        revenueObservable: Observable<Double>,
        initialConfig: AnalyticsConfig,
        analyticsController: AnalyticsController
    ): AdsAnalyticsController {
        // The ad-block tracker subscribes in its constructor, so it is active as soon as this call
        // returns.
        val adBlockTracker = AdBlockTracker(
            moPubWrapper = moPubWrapper,
            sessionTracker = sessionTracker,
            config = configApi,
            logger = AnalyticsAdBlockLogger(analytics)
        )

        val abTestWaterfallLogger = AbTestWaterfallLogger(analytics)

        val abTestWaterfallTracker =
            AbTestWaterfallTracker(abTestApi, sessionTracker, abTestWaterfallLogger, settings)

        // The revenue tracker and the average-event manager share the same storage, clock and
        // session source.
        val revenueTracker = RevenueTracker(
            settings = settings,
            sessionTracker = sessionTracker,
            revenueChangeObservable = revenueObservable,
            context = context,
            calendar = calendar,
            adValueReporter = AdValueReporter(analytics)

        )
        val avgEventManager =
            AvgEventManager(sessionTracker, initialConfig, calendar, settings, analytics)
        // The enricher and orientation provider are taken from the given analytics controller
        // rather than created again.
        return AdsAnalyticsControllerImpl(
            AdsComponentsImpl(
                adBlockTracker,
                abTestWaterfallTracker,
                revenueTracker,
                avgEventManager,
                analyticsController.commonInfoProvider,
                analyticsController.orientationInfoProvider,
                initialConfig
            ),
            analyticsController
        )
    }
}
