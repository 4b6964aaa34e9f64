/*
 * Immutable Crashlytics setting, plus a builder offering both a plain setter and a chaining
 * variant.
 */
package app.stability.crashlytics.config

internal data class CrashlyticsConfigImpl(
    override val isAnalyticsLogsEnabled: Boolean
) : CrashlyticsConfig {

    class CrashlyticsConfigBuilder {

        /**
         * Defaults to false, so calling build() without setting it yields a config with logs
         * disabled.
         */
        private var analyticsLogsEnabled: Boolean = false

        fun setAnalyticsLogsEnabled(analyticsLogsEnabled: Boolean) {
            this.analyticsLogsEnabled = analyticsLogsEnabled
        }

        fun withAnalyticsLogsEnabled(analyticsLogsEnabled: Boolean) = apply {
            setAnalyticsLogsEnabled(analyticsLogsEnabled)
        }

        fun build(): CrashlyticsConfig {
            return CrashlyticsConfigImpl(isAnalyticsLogsEnabled = analyticsLogsEnabled)
        }
    }
}
