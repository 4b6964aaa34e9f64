/*
 * Writes one BidAttemptData as a flat JSON object. Names, start and duration are always present,
 * while success, cpm and issue appear only when they carry information.
 */
package com.lorrafen.ads.bid.analytics

import bid.attempt.BidAttemptData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class BidAttemptSerializer :
    JsonSerializer<BidAttemptData> {

    override fun serialize(
        data: BidAttemptData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonObject().also { json ->
        json.addProperty("adgroup_name", data.adGroupName)
        json.addProperty("adunit_name", data.adUnitName)
        json.addProperty("start", data.startTimestamp)
        json.addProperty("delta", data.attemptDurationMillis)

        if (data.isSuccessful) {
            json.addProperty("successful", 1)
        }

        // A cpm of 0 or below is left out, so 0.0 gives no "cpm" key. Likewise, success above is
        // written as 1 or left out, never as 0.
        if (data.cpm > 0) {
            json.addProperty("cpm", data.cpm)
        }

        if (data.hasIssue()) {
            json.addProperty("issue", data.issue)
        }
    }
}
