/*
 * Converts Event to and from a JSON object holding a name and an optional params object of string
 * values. serialize omits params when hasData() is false. deserialize puts each non-null params
 * entry back through SimpleEventBuilder.
 */
package com.lorrafen.analytics.event

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import analytics.event.Event
import java.lang.reflect.Type

internal class EventAdapter : JsonSerializer<Event>, JsonDeserializer<Event> {

    override fun serialize(src: Event, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("name", src.name)
            if (src.hasData()) {
                val params = JsonObject().apply {
                    // Every value is read with Bundle.getString, which returns null for non-String
                    // entries. Such keys are therefore written as JSON null and later dropped by
                    // deserialize.
                    src.data.keySet().forEach { key ->
                        addProperty(key, src.data.getString(key))
                    }
                }
                add("params", params)
            }
        }
    }

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Event {
        val obj = json.asJsonObject
        val builder = Event.SimpleEventBuilder(
            name = obj.getAsJsonPrimitive("name").asString.toString()
        )
        if (obj.has("params")) {
            val paramsJson = obj.getAsJsonObject("params")
            // Entries that are JSON null are skipped, so they are absent from the rebuilt event
            // rather than stored as null strings.
            paramsJson.entrySet().forEach { entry ->
                if (!entry.value.isJsonNull) builder.putString(entry.key, entry.value.asString)
            }
        }
        return builder.build()
    }
}
