/*
 * Converts A/B group maps to and from flat JSON objects with string values; malformed JSON is
 * logged and read as an empty map.
 */
package app.abtest.json

import app.abtest.module.AbTestLog
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * Class for working with serialization/deserialization for ab groups.
 */
class AbGroupJsonMapper {
    val gson = Gson()

    fun jsonToMap(jsonString: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        try {
            // Values are read with asString, so a primitive such as {"a":1} yields a -> "1".
            JsonParser.parseString(jsonString)
                .asJsonObject
                .entrySet()
                .forEach { (key, value) -> result[key] = value.asString }
        } catch (e: JsonParseException) {
            AbTestLog.logSevereError("Can not parse A/B test groups", e)
        }
        return result
    }

    fun mapToJson(map: Map<String, String>): String {
        return gson.toJson(map)
    }
}
