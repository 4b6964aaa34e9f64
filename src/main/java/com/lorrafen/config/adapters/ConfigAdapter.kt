package com.lorrafen.config.adapters

import config.module.ConfigModule
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Deserializes the JSON object reached by following [path] into [configClass]; both must be set
 * before use.
 */
open class ConfigAdapter<T> : JsonDeserializer<T> {

    lateinit var configClass: Class<T>
    lateinit var path: List<String>

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T? {

        // Throws when the class has no usable no-arg constructor; the created instance itself is
        // discarded.
        createInstance(configClass)
            ?: throw IllegalArgumentException("Wrong config class type provided")

        var jsonObject = json.asJsonObject

        // descend into the nested objects named by the path, skipping missing keys
        for (s in path)
            // A missing key leaves the current object in place, so later path names are looked up
            // one level higher.
            if (jsonObject.has(s)) {
                // Throws if the key exists but does not hold a JSON object.
                jsonObject = jsonObject.getAsJsonObject(s)
            }

        // A new Gson is used, so adapters registered on the outer Gson are not applied to the
        // nested object.
        return Gson().fromJson(jsonObject, configClass)
    }


    /**
     * Creates an instance of [clazz] through its default constructor
     *
     * @param clazz the config class
     * @return The new instance, or null if it could not be created
     */
    fun createInstance(clazz: Class<T>): T? {
        try {
            val declaredConstructor = clazz.getDeclaredConstructor()
            declaredConstructor.isAccessible = true
            return declaredConstructor.newInstance()
        } catch (e: Exception) {
            ConfigModule.logSevereError("Error on create ConfigAdapter. Have you declared default constructor?", e)
        }

        return null
    }
}
