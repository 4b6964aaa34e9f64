/*
 * Gson deserializer that builds a StabilityConfig from the root object's "stability" node and
 * hands that node to the crashlytics deserializer. If the input is not a JSON object, or
 * getObjectOrNull yields null for "stability", the builder is built with nothing set.
 */
package com.lorrafen.stability.config

import config.values.getObjectOrNull
import app.stability.config.StabilityConfig
import app.stability.config.StabilityConfigImpl
import com.lorrafen.stability.crashlytics.config.CrashlyticsConfigDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * The crashlytics deserializer can be passed in, for example a test double; by default a fresh
 * instance is created.
 */
internal class StabilityConfigDeserializer(
    private val crashlyticsConfigDeserializer: CrashlyticsConfigDeserializer = CrashlyticsConfigDeserializer()
) : JsonDeserializer<StabilityConfig> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StabilityConfig {
        // build() runs on every path, including input that is not an object, and typeOfT and
        // context are passed through unchanged to the crashlytics deserializer.
        return StabilityConfigImpl.StabilityConfigBuilder().apply {
            (json as? JsonObject)?.let { rootObject ->
                rootObject.getObjectOrNull("stability")?.let { stabilityObject ->

                    setCrashlyticsConfig(
                        crashlyticsConfigDeserializer.deserialize(
                            stabilityObject,
                            typeOfT,
                            context
                        )
                    )
                }
            }
        }.build()
    }
}
