/*
 * Converts SafetyInfo to and from a flat Gson object with four string fields: id, type,
 * creative_id and network. serialize writes each field from the model's wrapped values, and
 * deserialize reads the same keys back through the AdType and AdNetwork lookups. A null model is
 * written as JSON null, and a null or JSON-null element reads back as null, so absent entries
 * survive a round trip.
 */
package com.lorrafen.ads.safety.model

import com.lorrafen.ads.AdNetwork
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import ads.manager.AdType
import app.ads.impression.StringImpressionId
import safety.info.SafetyInfo
import safety.info.SafetyInfoImpl
import config.values.getStringOrNull
import java.lang.reflect.Type

internal class SafetyInfoAdapterV1 : JsonSerializer<SafetyInfo>,
    JsonDeserializer<SafetyInfo> {

    override fun serialize(
        safetyInfo: SafetyInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null model yields JsonNull.INSTANCE rather than an empty object, which is the case
        // deserialize maps back to null.
        return safetyInfo?.let {
            JsonObject().apply {
                addProperty("id", safetyInfo.id.id)
                addProperty("type", safetyInfo.adType.value)
                addProperty("creative_id", safetyInfo.creativeId)
                addProperty("network", safetyInfo.adNetwork.value)
            }
        } ?: JsonNull.INSTANCE
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SafetyInfo? {
        if (json == null || json is JsonNull) {
            return null
        }
        val obj = json.asJsonObject
        // orEmpty turns every missing key into an empty string before the constructors and
        // lookups, so no field reaches SafetyInfoImpl as null.
        return SafetyInfoImpl(
            id = StringImpressionId(id = obj.getStringOrNull("id").orEmpty()),
            adType = AdType.fromString(obj.getStringOrNull("type").orEmpty()),
            creativeId = obj.getStringOrNull("creative_id").orEmpty(),
            adNetwork = AdNetwork.findByValue(obj.getStringOrNull("network").orEmpty())
        )
    }
}
