/*
 * Serializes a ControllerAttemptData as a JSON array holding one object per entry of
 * adProvidersData, in iteration order. Each entry is written by AdProviderDataSerializer through a
 * private Gson instead of the passed context.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import attempt.data.AdProviderData
import attempt.data.ControllerAttemptData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ControllerAttemptDataSerializer : JsonSerializer<ControllerAttemptData> {

    /**
     * Built on first use and reused by this serializer instance afterwards.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(
                AdProviderData::class.java,
                AdProviderDataSerializer()
            )
            .create()
    }

    override fun serialize(
        data: ControllerAttemptData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {

        // An empty adProvidersData gives an empty array [].
        return JsonArray().also { jsonArray ->
            data.adProvidersData.forEach { attemptData ->
                jsonArray.add(gson.toJsonTree(attemptData, AdProviderData::class.java))
            }
        }
    }
}
