/*
 * Stands in front of another ImpressionContext: every ImpressionContext member is forwarded to
 * analyticsController, while the ImpressionHandler side receives AnalyticsConfig updates and
 * passes each changed one on to avgEventManager. The four ad trackers are taken from AdsComponents
 * at construction and held for as long as this object exists.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import app.ads.impression.ImpressionContext
import app.ads.impression.ImpressionHandler
import app.ads.impression.abtest.AbTestWaterfallController
import app.ads.adblock.AdBlockTracker
import app.ads.avgevent.AvgEventManager
import app.ads.analyticsconfig.AnalyticsConfig
import app.ads.wiring.AdsComponents
import app.ads.params.AdEventEnricher
import app.ads.revenue.RevenueTracker
import analytics.provider.ConsentInfoProvider

internal class AdsAnalyticsControllerImpl(
    di: AdsComponents,
    private val analyticsController: ImpressionContext
) : ImpressionHandler, ImpressionContext {

    @Keep
    private val adBlockTracker: AdBlockTracker = di.adBlockTracker

    @Keep
    private val abTestWaterfallTracker: AbTestWaterfallController = di.abTestWaterfallTracker

    @Keep
    private val revenueTracker: RevenueTracker = di.revenueTracker

    @Keep
    private val avgEventManager: AvgEventManager = di.avgEventManager

    /**
     * Last config passed on to avgEventManager, seeded from di.initialConfig, so an incoming value
     * equal to that seed is never forwarded.
     */
    private var currentState = di.initialConfig

    override fun onImpressionData(value: AnalyticsConfig) {
        // The comparison uses equals, so receiving config A and then A again calls setConfig at
        // most once.
        if (currentState != value) {
            currentState = value
            avgEventManager.setConfig(value)
        }
    }

    override fun setScreenName(newScreen: String?) = analyticsController.setScreenName(newScreen)

    override val tracker: AdEventEnricher
        get() = analyticsController.tracker

    override val eventSender: ConsentInfoProvider
        get() = analyticsController.eventSender

    override val sessionStart: Long
        get() = analyticsController.sessionStart

    override val sessionEnd: Long
        get() = analyticsController.sessionEnd
}
