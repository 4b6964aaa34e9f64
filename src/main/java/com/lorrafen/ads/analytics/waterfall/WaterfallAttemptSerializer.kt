/*
 * Turns one WaterfallAttemptData into a flat JSON object for analytics, holding the group and unit
 * names, the cpm, the start time and the duration under "delta".
 */
package com.lorrafen.ads.analytics.waterfall

import app.waterfall.WaterfallAttemptData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class WaterfallAttemptSerializer :
    JsonSerializer<WaterfallAttemptData> {

    override fun serialize(
        data: WaterfallAttemptData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonObject().also { json ->
        json.addProperty("adgroup_name", data.adGroupName)
        json.addProperty("adunit_name", data.adUnitName)
        json.addProperty("cpm", data.cpm)
        json.addProperty("start", data.startTimestamp)
        json.addProperty("delta", data.attemptDurationMillis)
        // Success is flagged as "successful": 1, while a failed attempt leaves the key out rather
        // than writing 0.
        if (data.isSuccess) {
            json.addProperty("successful", 1)
        }
    }
}
