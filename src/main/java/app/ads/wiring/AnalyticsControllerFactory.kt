/*
 * Assembles the general analytics objects and wraps them in an AnalyticsControllerImpl. Each
 * object is built before the ones that take it: connection, orientation and consent providers feed
 * AdEventEnricher. The screen time tracker feeds both screen name providers, and the current one
 * feeds the error logger, which in turn feeds PartnerHeaderData. Storage, session, application and
 * stability sources are shared across several trackers. OtherPartnerHeaderData and
 * PartnerHeaderData are import aliases for AdErrorLoggerImpl and AnrMonitor.
 */
package app.ads.wiring

import app.ads.impression.AdController
import app.ads.impression.ImpressionContext as AnalyticsController
import app.ads.impression.LoadedAdDataProvider
import ads.storage.AdsStorage
import android.content.Context
import analytics.events.Analytics
import app.ads.params.AdEventEnricher
import app.ads.params.CurrentScreenParamProvider
import app.ads.params.OrientationParamProvider
import app.ads.params.PersonalizedAdsParamProvider
import app.ads.params.PreviousScreenParamProvider
import app.anr.AdErrorLoggerImpl as OtherPartnerHeaderData
import app.anr.AnrMonitor as PartnerHeaderData
import app.ads.screen.ScreenTimeLogger
import app.ads.screen.ScreenTimeTracker
import app.appstate.AppStateTracker
import app.screenshot.ScreenshotEventLogger
import app.screenshot.ScreenshotTracker
import app.spenttime.SpentTimeEventLogger
import app.spenttime.SpentTimeTracker
import app.stability.StabilityManager
import app.util.Clock
import com.lorrafen.ads.analytics.AnalyticsControllerImpl
import app.network.ConnectionManager
import app.consent.ConsentApi
import lifecycle.activity.tracking.ActivityQueries
import com.lorrafen.lifecycle.session2.SessionManager
import com.lorrafen.lifecycle.state.ApplicationStateSource
import web.telemetry.ConnectionTelemetry
import web.telemetry.WebViewTelemetry

internal object AnalyticsControllerFactory {

    /**
     * Returns the ImpressionContext alias, the same type AdsAnalyticsControllerFactory takes as
     * its analyticsController argument.
     */
    fun createAnalyticsController(
        context: Context,
        calendar: Clock,
        analytics: Analytics,
        activityTracker: ActivityQueries,
        sessionTracker: SessionManager,
        applicationTracker: ApplicationStateSource,
        settings: AdsStorage,
        connectionManager: ConnectionManager,
        consentApi: ConsentApi,
        stability: StabilityManager,
        showingAdDataProviders: List<AdController>,
        loadedAdDataProvider: LoadedAdDataProvider
    ): AnalyticsController {

        val connectionTelemetry = ConnectionTelemetry(
            connectionManager = connectionManager
        )

        val orientationInfoProvider = OrientationParamProvider(context.resources)
        val personalizedAdsInfoProvider = PersonalizedAdsParamProvider(
            consentApi = consentApi,
        )

        // Combines the three providers built above; the orientation provider is also placed
        // directly into the components.
        val commonInfoProvider = AdEventEnricher(
            connectionInfoProvider = connectionTelemetry,
            orientationInfoProvider = orientationInfoProvider,
            personalizedAdsInfoProvider = personalizedAdsInfoProvider
        )

        val screenshotEventLogger = ScreenshotEventLogger(analytics)
        val screenshotTracker = ScreenshotTracker(
            applicationTracker = applicationTracker,
            contentResolver = context.contentResolver,
            logger = screenshotEventLogger
        )

        val spentTimeEventLogger = SpentTimeEventLogger(analytics)
        val spentTimeTracker = SpentTimeTracker(
            sessionTracker = sessionTracker,
            settings = settings,
            listener = spentTimeEventLogger
        )

        val screenTimeLogger = ScreenTimeLogger(analytics)
        // One screenTimeTracker instance is shared: it is the components' screen name controller
        // and backs both the current and previous screen providers.
        val screenTimeTracker = ScreenTimeTracker(
            applicationTracker = applicationTracker,
            activityTracker = activityTracker,
            logger = screenTimeLogger
        )

        val currentScreenParamProvider = CurrentScreenParamProvider(
            screenNameController = screenTimeTracker
        )

        // Takes the lat state provider from the consent repository, and the previous screen
        // provider rather than the current one.
        val sessionEventManager = AppStateTracker(
            latInfoProvider = consentApi.consentRepository.latStateProvider,
            sessionTracker = sessionTracker,
            screenNameProvider = PreviousScreenParamProvider(screenTimeTracker),
            activityTracker = activityTracker
        )

        val webViewTelemetry = WebViewTelemetry(
            context = context,
        )

        // Receives the current screen provider and web view telemetry. It is then passed as the
        // logger for PartnerHeaderData, so it must exist first.
        val otherPartnerHeaderData = OtherPartnerHeaderData(
            screenNameProvider = currentScreenParamProvider,
            webViewInfoProvider = webViewTelemetry,
            analytics = analytics,
            stability = stability
        )

        // Gets the shared AdsStorage under the name safetySettings and the same stability instance
        // given to the logger above; it fills the StabilityTracker slot.
        val partnerHeaderData = PartnerHeaderData(
            applicationTracker = applicationTracker,
            showingAdDataProviders = showingAdDataProviders,
            loadedAdDataProvider = loadedAdDataProvider,
            safetySettings = settings,
            logger = otherPartnerHeaderData,
            calendar = calendar,
            stability = stability
        )

        // Arguments are positional and must match AnalyticsComponentsImpl's order.
        // screenTimeTracker is the screen name controller, currentScreenParamProvider the screen
        // name provider, and partnerHeaderData the stability tracker.
        return AnalyticsControllerImpl(
            AnalyticsComponentsImpl(
                screenshotTracker,
                spentTimeTracker,
                screenTimeTracker,
                currentScreenParamProvider,
                sessionEventManager,
                partnerHeaderData,
                commonInfoProvider,
                orientationInfoProvider
            )
        )
    }
}
