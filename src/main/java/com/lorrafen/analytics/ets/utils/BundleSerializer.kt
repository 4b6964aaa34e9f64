/*
 * Flattens a Bundle into one JSON object. Strings, numbers and booleans become typed JSON
 * primitives, and every other value becomes its toString text.
 */
package com.lorrafen.analytics.ets.utils

import android.os.Bundle
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializes [Bundle] as Json.
 */
internal class BundleSerializer : JsonSerializer<Bundle> {

    override fun serialize(src: Bundle, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val result = JsonObject()
        for (key in src.keySet()) {
            // A null value falls to else and is written as the string "null". Nested bundles and
            // arrays also become text rather than nested JSON.
            when (val value = src[key]) {
                is String -> result.addProperty(key, value)
                is Number -> result.addProperty(key, value)
                is Boolean -> result.addProperty(key, value)
                else -> result.addProperty(key, value.toString())
            }
        }
        return result
    }
}
