/*
 * Singleton logger through which RevenueTracker writes its debug-build revenue messages.
 */
package app.ads.analytics

import app.logging.BaseLogger

object AdsAnalyticsModule : BaseLogger("AdsAnalytics", "com.lorrafen.ads.analytics")
