/*
 * Parses one server event from a compact object: n becomes the required name, s the optional
 * service and p an optional flat map of string parameters. deserialize only unwraps the element
 * and hands it to parse.
 */
package com.lorrafen.abtest.config

import app.abtest.model.ServerEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ServerEventDeserializerV1 : JsonDeserializer<ServerEvent> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ServerEvent {
        val jsonObject = json.asJsonObject
        return parse(jsonObject)
    }

    /**
     * Callable directly with a JsonObject, skipping the Gson layer.
     */
    fun parse(jsonObject: JsonObject): ServerEvent {
        val serverEvent = ServerEvent()

        // n(ame) - required field
        if (!jsonObject.has("n")) {
            // Thrown before any field is set, so an event without n is never returned.
            throw JsonParseException(
                String.format(
                    "Server event must contain '%s' field",
                    "n"
                )
            )
        }
        serverEvent.name = jsonObject.get("n").asString

        if (jsonObject.has("s")) {
            serverEvent.service = jsonObject.get("s").asString
        }

        if (jsonObject.has("p")) {
            val jsonParams = jsonObject.getAsJsonObject("p")
            // Each parameter value goes through asString, and the map keeps the keys in the
            // object's order.
            serverEvent.params = jsonParams.entrySet().associate { it.key to it.value.asString }
        }

        return serverEvent
    }
}
