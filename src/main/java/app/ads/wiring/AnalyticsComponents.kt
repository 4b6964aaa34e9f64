/*
 * Read-only handle on the general analytics trackers and parameter providers built by
 * AnalyticsControllerFactory. StabilityTracker is an import alias for StabilityTimes. The two
 * ConsentInfoProvider members are distinct slots, which that factory fills with different objects.
 */
package app.ads.wiring

import analytics.provider.ConsentInfoProvider
import app.ads.params.AdEventEnricher
import app.ads.screen.ScreenNameSink
import app.appstate.AppStateTracker
import app.screenshot.ScreenshotTracker
import app.spenttime.SpentTimeTracker
import app.anr.StabilityTimes as StabilityTracker

internal interface AnalyticsComponents {
    val screenshotTracker: ScreenshotTracker
    val spentTimeTracker: SpentTimeTracker
    val screenNameController: ScreenNameSink
    val screenNameProvider: ConsentInfoProvider
    val sessionEventManager: AppStateTracker
    val stabilityTracker: StabilityTracker
    val commonInfoProvider: AdEventEnricher
    val orientationInfoProvider: ConsentInfoProvider
}
