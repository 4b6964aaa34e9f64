/*
 * Exposes the Crashlytics settings nested inside the stability configuration.
 */
package app.stability.config

import app.stability.crashlytics.config.CrashlyticsConfig

internal interface StabilityConfig {

    val crashlyticsConfig: CrashlyticsConfig
}
