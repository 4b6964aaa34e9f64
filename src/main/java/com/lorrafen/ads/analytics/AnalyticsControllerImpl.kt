/*
 * Assembles an ImpressionContext from AnalyticsComponents. Screen-name changes go to
 * screenNameController, and the enricher and consent provider are handed out as taken from the
 * components. Both session values are read from stabilityTracker on each access. The trackers
 * marked @Keep are held here and stay referenced for as long as this controller exists.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import app.ads.impression.ImpressionContext
import app.ads.wiring.AnalyticsComponents
import app.ads.params.AdEventEnricher
import app.ads.screen.ScreenNameSink
import app.screenshot.ScreenshotTracker
import app.appstate.AppStateTracker
import app.spenttime.SpentTimeTracker
import app.anr.StabilityTimes
import analytics.provider.ConsentInfoProvider

internal class AnalyticsControllerImpl(
    di: AnalyticsComponents
) : ImpressionContext {

    @Keep
    private val screenshotTracker: ScreenshotTracker = di.screenshotTracker

    @Keep
    private val spentTimeTracker: SpentTimeTracker = di.spentTimeTracker

    @Keep
    private val sessionEventManager: AppStateTracker = di.sessionEventManager

    @Keep
    private val screenNameController: ScreenNameSink = di.screenNameController

    @Keep
    private val stabilityTracker: StabilityTimes = di.stabilityTracker

    private val adsTracker: AdEventEnricher = di.commonInfoProvider
    private val eventLogger: ConsentInfoProvider = di.screenNameProvider
    private val metricsTracker: ConsentInfoProvider = di.orientationInfoProvider

    override fun setScreenName(newScreen: String?) = screenNameController.setScreenName(newScreen)

    override val tracker: AdEventEnricher
        get() = adsTracker
    override val eventSender: ConsentInfoProvider
        get() = metricsTracker

    /**
     * Start is the tracker's seconds since the last ANR and end is its seconds since the last
     * crash; neither value is cached.
     */
    override val sessionStart: Long
        get() = stabilityTracker.secondsSinceLastAnr
    override val sessionEnd: Long
        get() = stabilityTracker.secondsSinceLastCrash
}
