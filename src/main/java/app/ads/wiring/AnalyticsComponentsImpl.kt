/*
 * Holder that implements AnalyticsComponents straight from its constructor. Argument order matters
 * because several parameters share types, such as the two ConsentInfoProvider slots, and
 * AnalyticsControllerFactory passes them positionally.
 */
package app.ads.wiring

import analytics.provider.ConsentInfoProvider
import app.ads.params.AdEventEnricher
import app.ads.screen.ScreenNameSink
import app.appstate.AppStateTracker
import app.screenshot.ScreenshotTracker
import app.spenttime.SpentTimeTracker
import app.anr.StabilityTimes as StabilityTracker

internal class AnalyticsComponentsImpl(
    override val screenshotTracker: ScreenshotTracker,
    override val spentTimeTracker: SpentTimeTracker,
    override val screenNameController: ScreenNameSink,
    override val screenNameProvider: ConsentInfoProvider,
    override val sessionEventManager: AppStateTracker,
    override val stabilityTracker: StabilityTracker,
    override val commonInfoProvider: AdEventEnricher,
    override val orientationInfoProvider: ConsentInfoProvider
) : AnalyticsComponents
