/*
 * Lenient getters for Gson JsonObject members. The OrNull getters return null when a member is
 * absent or isn't a primitive. getIntOrDefault and getObjectOrNull only check that the member is
 * present, so a wrongly typed member there throws.
 */
package config.values

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

internal fun JsonObject.getIntOrNull(name: String): Int? = (this[name] as? JsonPrimitive)?.asInt

internal fun JsonObject.getLongOrNull(name: String): Long? = (this[name] as? JsonPrimitive)?.asLong

internal fun JsonObject.getStringOrNull(name: String): String? = (this[name] as? JsonPrimitive)?.asString

internal fun JsonObject.getIntOrDefault(memberName: String, default: Int): Int = if (has(memberName)) this[memberName].asInt else default

internal fun JsonObject.getObjectOrNull(memberName: String): JsonObject? = if (has(memberName)) this.getAsJsonObject(memberName) else null
