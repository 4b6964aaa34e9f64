/*
 * Plain holder implementing AdsComponents from constructor values; it does no work of its own.
 */
package app.ads.wiring

import analytics.provider.ConsentInfoProvider
import app.ads.impression.abtest.AbTestWaterfallController as AbTestWaterfallTracker
import app.ads.adblock.AdBlockTracker
import app.ads.analyticsconfig.AnalyticsConfig
import app.ads.avgevent.AvgEventManager
import app.ads.params.AdEventEnricher
import app.ads.revenue.RevenueTracker

/**
 * The two private providers are kept in the holder but are not part of AdsComponents, so callers
 * cannot reach them through it.
 */
internal class AdsComponentsImpl(
    override val adBlockTracker: AdBlockTracker,
    override val abTestWaterfallTracker: AbTestWaterfallTracker,
    override val revenueTracker: RevenueTracker,
    override val avgEventManager: AvgEventManager,
    private val commonInfoProvider: AdEventEnricher,
    private val orientationInfoProvider: ConsentInfoProvider,
    override val initialConfig: AnalyticsConfig
) : AdsComponents
