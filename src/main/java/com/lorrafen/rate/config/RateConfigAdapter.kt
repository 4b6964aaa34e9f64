package com.lorrafen.rate.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import rate.config.RemoteRateConfig

/**
 * Reads a [RemoteRateConfig] from a "rate" node at the root of the config,
 * or from a "rate" node nested in the root "ads1" node.
 * If neither is found, a default [RemoteRateConfig] is returned.
 */
internal class RateConfigAdapter : JsonDeserializer<RemoteRateConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RemoteRateConfig {
        val jsonObject = json.asJsonObject
        // A root-level "rate" node takes priority over one nested in "ads1".
        if (jsonObject.has("rate")) {
            return parseRateConfig(jsonObject)
        } else {
            if (jsonObject.has("ads1")) {
                // getAsJsonObject throws a ClassCastException if "ads1" is present but not an
                // object.
                val adsJsonObject = jsonObject.getAsJsonObject("ads1")
                if (adsJsonObject.has("rate")) {
                    return parseRateConfig(adsJsonObject)
                }
            }
        }
        return RemoteRateConfig()
    }

    /**
     * Expects rootJsonObject to hold a "rate" object; a non-object "rate" throws here rather than
     * falling back to the default.
     */
    internal fun parseRateConfig(rootJsonObject: JsonObject): RemoteRateConfig {
        return Gson().fromJson(
            rootJsonObject.getAsJsonObject("rate"),
            RemoteRateConfig::class.java
        )
    }
}
