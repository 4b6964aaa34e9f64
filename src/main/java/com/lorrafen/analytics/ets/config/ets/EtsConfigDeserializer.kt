/*
 * Fills an EtsConfigImpl.Builder from the analytics.ets object of a JSON config. Only keys that
 * are present are applied, so every other setting keeps the builder's default. A root that is not
 * an object, or one without analytics or ets, produces an all-default build.
 */
package com.lorrafen.analytics.ets.config.ets

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import ets.config.EtsConfig
import ets.config.EtsConfigImpl
import config.values.getIntOrNull
import config.values.getLongOrNull
import config.values.getObjectOrNull
import java.lang.reflect.Type

/**
 * Deserializer for [EtsConfig].
 */
internal class EtsConfigDeserializer : JsonDeserializer<EtsConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EtsConfig {
        val builder = EtsConfigImpl.Builder()

        // The safe cast makes a non-object root skip parsing rather than throw.
        val analytics: JsonObject? = (json as? JsonObject)?.getObjectOrNull("analytics")
        // ets_enable turns ETS on only for the value 1. Any other present integer, such as 0 or 2,
        // sets it off explicitly instead of leaving the default.
        analytics?.getObjectOrNull("ets")?.let { ets ->
            ets.getIntOrNull(CONFIG_ENABLED)?.let { builder.setEnabled(it == 1) }
            ets.getIntOrNull(CONFIG_EVENT_KEEP_IN_DB)?.let {
                builder.setEventLifetimeDays(it)
            }
            ets.getLongOrNull(CONFIG_EVENT_BATCH_DELAY)?.let { builder.setBatchTimeThresholdSeconds(it) }
            ets.getIntOrNull(CONFIG_EVENT_BATCH_MAX)?.let { builder.setBatchThresholdCount(it) }
        }
        return builder.build()
    }

    private companion object {
        const val CONFIG_ENABLED = "ets_enable"
        const val CONFIG_EVENT_KEEP_IN_DB = "event_lt"
        const val CONFIG_EVENT_BATCH_DELAY = "batch_tth"
        const val CONFIG_EVENT_BATCH_MAX = "batch_th"
    }
}
