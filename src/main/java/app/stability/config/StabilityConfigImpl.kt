/*
 * Immutable stability configuration, plus a chaining builder used to assemble one piece by piece.
 */
package app.stability.config

import app.stability.crashlytics.config.CrashlyticsConfig

internal data class StabilityConfigImpl(
    override val crashlyticsConfig: CrashlyticsConfig
) : StabilityConfig {

    class StabilityConfigBuilder {

        private var crashlyticsConfig: CrashlyticsConfig? = null

        fun setCrashlyticsConfig(crashlyticsConfig: CrashlyticsConfig) = apply {
            this.crashlyticsConfig = crashlyticsConfig
        }

        /**
         * An unset Crashlytics section falls back to the default, which has analytics logs turned
         * off.
         */
        fun build(): StabilityConfig {
            return StabilityConfigImpl(
                crashlyticsConfig = crashlyticsConfig ?: CrashlyticsConfig.createDefault()
            )
        }
    }
}
