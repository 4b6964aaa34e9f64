/*
 * Reads the version one test config: the ab_groups array is parsed into test objects through a
 * nested Gson that uses AbTestDeserializerV1, then keyed by test name. Input without ab_groups
 * yields a config whose abTests stays at its default.
 */
package com.lorrafen.abtest.config

import app.abtest.model.AbTestConfig
import app.abtest.model.AbTestConfigImpl
import app.abtest.model.AbTestImpl
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AbTestConfigDeserializerV1 : JsonDeserializer<AbTestConfig> {

    /**
     * Built once per instance and reused on each deserialize call.
     */
    @JvmField
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            AbTestImpl::class.java,
            AbTestDeserializerV1()
        )
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbTestConfig {
        val jsonObject = json.asJsonObject

        val config = AbTestConfigImpl()

        when {
            jsonObject.has("ab_groups") -> {
                val abTests =
                    gson.fromJson(jsonObject.getAsJsonArray("ab_groups"), Array<AbTestImpl>::class.java)
                // Two tests with the same name collapse to the later one in the array.
                val map = abTests.map { it.name to it }.toMap()
                config.abTests = map
            }
        }

        return config
    }
}
