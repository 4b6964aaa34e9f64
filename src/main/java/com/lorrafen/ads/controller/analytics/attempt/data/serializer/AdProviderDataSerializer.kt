/*
 * Serializes one ad-provider attempt as a flat JSON object keyed by the provider's name. The start
 * time and the computed duration are always written; the other keys are written only when they are
 * meaningful.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import attempt.data.AdProviderData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class AdProviderDataSerializer : JsonSerializer<AdProviderData> {

    override fun serialize(
        data: AdProviderData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement = JsonObject().also { json ->
        json.addProperty("adgroup_name", data.adProvider.name)
        json.addProperty("start", data.startTimestamp)
        // The duration is derived from the two timestamps: a start of 1000 and an end of 1250 give
        // a delta of 250.
        json.addProperty("delta", data.endTimestamp - data.startTimestamp)

        if (data.issue != null) {
            json.addProperty("issue", data.issue)
        }

        // The network is reported only for a successful attempt.
        if (data.isSuccess) {
            json.addProperty("successful", 1)
            json.addProperty("network", data.adNetwork.value)
        }

        if (data.cpm > 0) {
            json.addProperty("cpm", data.cpm)
        }
    }
}
