/*
 * Declares the Crashlytics analytics-logging setting; the default built here has logs disabled.
 */
package app.stability.crashlytics.config

interface CrashlyticsConfig {

    val isAnalyticsLogsEnabled: Boolean

    companion object {

        internal fun createDefault(): CrashlyticsConfig {
            return CrashlyticsConfigImpl.CrashlyticsConfigBuilder().build()
        }
    }
}
