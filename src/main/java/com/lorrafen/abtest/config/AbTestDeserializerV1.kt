/*
 * Turns one test object into an AbTestImpl, setting name and group only when present and parsing
 * custom_events through ServerEventDeserializerV1 into a list.
 */
package com.lorrafen.abtest.config

import app.abtest.model.AbTest
import app.abtest.model.AbTestImpl
import app.abtest.model.ServerEvent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AbTestDeserializerV1 : JsonDeserializer<AbTest> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbTest {
        val jsonObject = json.asJsonObject

        val abTest = AbTestImpl()
        // An absent key leaves the field at the AbTestImpl default rather than failing.
        when {
            jsonObject.has("name") -> abTest.name = jsonObject.get("name").asString
        }

        when {
            jsonObject.has("group") -> abTest.group = jsonObject.get("group").asString
        }

        when {
            // Calls gson() here, so a new Gson is built for each test that has events.
            jsonObject.has("custom_events") -> abTest.events =
                gson()
                    .fromJson(
                        jsonObject.getAsJsonArray("custom_events"),
                        Array<ServerEvent>::class.java
                    )
                    .toList()
        }

        return abTest
    }

    /**
     * Registers ServerEventDeserializerV1 so each element of the events array goes through its
     * parse.
     */
    fun gson(): Gson = GsonBuilder()
        .registerTypeAdapter(ServerEvent::class.java, ServerEventDeserializerV1()).create()
}
