/*
 * Read-only handle on the ad analytics trackers and the initial threshold config, so holders reach
 * them without constructing anything.
 */
package app.ads.wiring

import app.ads.impression.abtest.AbTestWaterfallController as AbTestWaterfallTracker
import app.ads.adblock.AdBlockTracker
import app.ads.analyticsconfig.AnalyticsConfig
import app.ads.avgevent.AvgEventManager
import app.ads.revenue.RevenueTracker

internal interface AdsComponents {
    val initialConfig: AnalyticsConfig
    val adBlockTracker: AdBlockTracker
    val revenueTracker: RevenueTracker
    val abTestWaterfallTracker: AbTestWaterfallTracker
    val avgEventManager: AvgEventManager
}
