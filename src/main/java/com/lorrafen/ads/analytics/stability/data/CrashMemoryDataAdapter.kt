/*
 * Gson adapter that writes CrashMemoryData as one flat JSON object of six keys, four from ramInfo
 * and two from diskInfo, and rebuilds the same two nested objects from those keys. Serialize and
 * deserialize must use identical key names, since a value stored under one name is read back only
 * under that name.
 */
package com.lorrafen.ads.analytics.stability.data

import app.anr.memory.CrashMemoryData
import app.stability.memory.DiskInfo
import app.stability.memory.RamInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class CrashMemoryDataAdapter :
    JsonSerializer<CrashMemoryData>,
    JsonDeserializer<CrashMemoryData> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CrashMemoryData {
        // This throws if the element is not a JSON object. If any of the six keys is missing, the
        // lookup gives null and the following asLong or asBoolean call throws rather than falling
        // back to a default.
        val jsonObject = json.asJsonObject

        return CrashMemoryData(
            ramInfo = RamInfo(
                availableBytes = jsonObject["ram_available"].asLong,
                totalBytes = jsonObject["ram_total"].asLong,
                thresholdBytes = jsonObject["ram_threshold"].asLong,
                isLowMemory = jsonObject["ram_is_low"].asBoolean
            ),
            diskInfo = DiskInfo(
                availableBytes = jsonObject["disk_available"].asLong,
                totalBytes = jsonObject["disk_total"].asLong
            )
        )
    }

    override fun serialize(
        src: CrashMemoryData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The output is flat, with no nesting: for example, a ramInfo availableBytes of 512
        // becomes "ram_available": 512.
        return JsonObject().also { json ->
            json.addProperty("ram_available", src.ramInfo.availableBytes)
            json.addProperty("ram_total", src.ramInfo.totalBytes)
            json.addProperty("ram_threshold", src.ramInfo.thresholdBytes)
            json.addProperty("ram_is_low", src.ramInfo.isLowMemory)
            json.addProperty("disk_available", src.diskInfo.availableBytes)
            json.addProperty("disk_total", src.diskInfo.totalBytes)
        }
    }
}
