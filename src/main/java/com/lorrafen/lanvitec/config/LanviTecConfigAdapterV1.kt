/*
 * Deserializes the whole config with a private Gson that routes every CampaignDto through
 * CampaignAdapter, so campaigns inside the config are parsed by their promo_type.
 */
package com.lorrafen.lanvitec.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import lanvitec.remote.CampaignDto
import lanvitec.remote.LanviTecConfigDto
import java.lang.reflect.Type

internal class LanviTecConfigAdapterV1 : JsonDeserializer<LanviTecConfigDto> {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(CampaignDto::class.java, CampaignAdapter())
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LanviTecConfigDto {
        // Gson can return null, as for a JSON null element; that case is turned into a
        // JsonParseException instead of being returned.
        val config = gson.fromJson(json, LanviTecConfigDto::class.java)
        if (config != null) {
            return config
        } else {
            throw JsonParseException("Config not valid")
        }
    }
}
