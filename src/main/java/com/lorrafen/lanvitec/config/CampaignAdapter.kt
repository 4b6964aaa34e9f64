/*
 * Deserializes a campaign by reading its promo_type field, then parsing the whole object with a
 * plain Gson into the matching subtype: playable, web or dialog.
 */
package com.lorrafen.lanvitec.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import lanvitec.remote.CampaignDto
import lanvitec.remote.PopupCampaignDto as DialogCampaignDto
import lanvitec.remote.UrlCampaignDto as PlayableCampaignDto
import lanvitec.remote.LegacyUrlCampaignDto as WebCampaignDto
import java.lang.reflect.Type

internal class CampaignAdapter : JsonDeserializer<CampaignDto> {

    private val gson = Gson()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CampaignDto {
        // A missing promo_type gives null, which falls to the default branch; a non-object element
        // makes asJsonObject throw.
        val type = json.asJsonObject.let {
            if (it.has("promo_type")) {
                it["promo_type"].asString
            } else null
        }

        return when (type) {
            "playable" -> {
                gson.fromJson(json, PlayableCampaignDto::class.java)
            }
            "web" -> {
                gson.fromJson(json, WebCampaignDto::class.java)
            }
            "dialog" -> {
                gson.fromJson(json, DialogCampaignDto::class.java)
            }
            else -> {
                // Unknown or missing types give an empty CampaignDto instead of an error.
                CampaignDto()
            }
        }
    }
}
