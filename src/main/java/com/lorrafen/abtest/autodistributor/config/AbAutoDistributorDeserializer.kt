/*
 * Builds the auto distributor config from a JSON object, reading an optional timeout and a
 * required object of string values under tests.
 */
package com.lorrafen.abtest.autodistributor.config

import abtest.autodistributor.config.AbAutoDistributorConfig as AutoDistributorConfig
import config.values.getLongOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class AbAutoDistributorDeserializer : JsonDeserializer<AutoDistributorConfig> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AutoDistributorConfig {
        val jsonObject = json.asJsonObject

        // When getLongOrNull gives null, the timeout falls back to 3.
        val timeoutSec = jsonObject.getLongOrNull("timeout") ?: 3L
        // Throws when tests is missing, and every value is read with asString.
        val tests =
            jsonObject.getAsJsonObject("tests").entrySet().map { e -> e.key to e.value.asString }.toMap()

        return AutoDistributorConfig(timeoutSec, tests)
    }
}
