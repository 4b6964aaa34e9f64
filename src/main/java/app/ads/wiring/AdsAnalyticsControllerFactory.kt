/*
 * Builds the ad analytics trackers and bundles them, with the given impression context, into an
 * AdsAnalyticsControllerImpl. AdsAnalyticsController and AnalyticsController here are import
 * aliases for ImpressionHandler and ImpressionContext. The AB test names alias AnalyticsAbTestSink
 * and AbTestWaterfallController. Construction has side effects: AdBlockTracker and AvgEventManager
 * subscribe to session streams in their init blocks, so each call starts new subscriptions.
 */
package app.ads.wiring

import app.ads.impression.ImpressionHandler as AdsAnalyticsController
import app.ads.impression.ImpressionContext as AnalyticsController
import ads.storage.AdsStorage
import com.sdk.abtest.AbTestApi
import android.content.Context
import analytics.events.Analytics2
import app.ads.impression.abtest.AnalyticsAbTestSink as AbTestWaterfallLogger
import app.ads.impression.abtest.AbTestWaterfallController as AbTestWaterfallTracker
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
        // The logger is wrapped here so ad block reports go to the same analytics instance as the
        // other trackers.
        val adBlockTracker = AdBlockTracker(
            moPubWrapper = moPubWrapper,
            sessionTracker = sessionTracker,
            config = configApi,
            logger = AnalyticsAdBlockLogger(analytics)
        )

        val abTestWaterfallLogger = AbTestWaterfallLogger(analytics)

        val abTestWaterfallTracker =
            AbTestWaterfallTracker(abTestApi, sessionTracker, abTestWaterfallLogger, settings)

        val revenueTracker = RevenueTracker(
            settings = settings,
            sessionTracker = sessionTracker,
            revenueObservable = revenueObservable,
            context = context,
            calendar = calendar,
            logger = AdValueReporter(analytics)

        )
        // Shares settings and clock with RevenueTracker; its stored tick fixes the seven day event
        // window.
        val avgEventManager =
            AvgEventManager(sessionTracker, initialConfig, calendar, settings, analytics)
        // The impression context's tracker and eventSender fill the AdsComponentsImpl slots typed
        // AdEventEnricher and ConsentInfoProvider. The same context is also handed to the
        // controller alongside the components.
        return AdsAnalyticsControllerImpl(
            AdsComponentsImpl(
                adBlockTracker,
                abTestWaterfallTracker,
                revenueTracker,
                avgEventManager,
                analyticsController.tracker,
                analyticsController.eventSender,
                initialConfig
            ),
            analyticsController
        )
    }
}
