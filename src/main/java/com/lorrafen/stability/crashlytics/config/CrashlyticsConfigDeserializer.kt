/*
 * Builds a `CrashlyticsConfig` from JSON by reading the integer at
 * `crashlytics.analytics_logs_enabled`. The value 1 enables analytics logs and any other integer
 * disables them. When the input is not an object, or either lookup yields null,
 * `withAnalyticsLogsEnabled` is never called and `build()` keeps the builder's default.
 */
package com.lorrafen.stability.crashlytics.config

import config.values.getIntOrNull
import config.values.getObjectOrNull
import app.stability.crashlytics.config.CrashlyticsConfig
import app.stability.crashlytics.config.CrashlyticsConfigImpl
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class CrashlyticsConfigDeserializer : JsonDeserializer<CrashlyticsConfig> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CrashlyticsConfig {
        return CrashlyticsConfigImpl.CrashlyticsConfigBuilder().apply {
            (json as? JsonObject)
                ?.getObjectOrNull(CRASHLYTICS)
                ?.getIntOrNull(ANALYTICS_LOGS_ENABLED)
                ?.let {
                    // For example, 1 gives true, while 0 or 2 gives false.
                    withAnalyticsLogsEnabled(it.toInt() == 1)
                }
        }.build()
    }

    private companion object {
        const val CRASHLYTICS = "crashlytics"
        const val ANALYTICS_LOGS_ENABLED = "analytics_logs_enabled"
    }
}
