/*
 * Reads only the "ads" section of a config root and parses it with a plain Gson, so adapters
 * registered on the calling context do not apply here.
 */
package com.lorrafen.ads.config

import ads.config.dto.AdsConfigDto
import config.values.getObjectOrNull
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class AdsConfigDeserializer : JsonDeserializer<AdsConfigDto> {

    private val gson: Gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AdsConfigDto {
        val jsonObject = json.asJsonObject
        val adsJson = jsonObject.getObjectOrNull("ads")
        // When getObjectOrNull yields null, Gson.fromJson returns null and a default AdsConfigDto
        // is used.
        return gson.fromJson(adsJson, AdsConfigDto::class.java)
            ?: AdsConfigDto()
    }
}
