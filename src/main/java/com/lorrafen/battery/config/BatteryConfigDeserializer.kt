/*
 * Turns a JSON config into a BatteryConfigProvider: when the root is an object holding a battery
 * object, that object goes to BatteryConsumptionConfigDeserializer and the result is added to the
 * builder. Any other input still builds, with nothing added.
 */
package com.lorrafen.battery.config

import app.battery.api.BatteryConfigImpl
import app.battery.api.BatteryConfigProvider
import config.values.getObjectOrNull
import com.lorrafen.battery.consumption.config.BatteryConsumptionConfigDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class BatteryConfigDeserializer(
    private val batteryConsumptionConfigDeserializer: BatteryConsumptionConfigDeserializer = BatteryConsumptionConfigDeserializer()
) : JsonDeserializer<BatteryConfigProvider> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryConfigProvider {
        val builder = BatteryConfigImpl.BatteryConfigImplBuilder()

        (json as? JsonObject)?.let { jsonObject ->
            jsonObject.getObjectOrNull(KEY_BATTERY)?.let {
                // The battery object itself is passed on, so the consumption fields are read from
                // battery.consumption under the root. The consumption deserializer ignores typeOfT
                // and context.
                builder.withConfig(
                    batteryConsumptionConfigDeserializer.deserialize(
                        it,
                        typeOfT,
                        context
                    )
                )
            }
        }

        return builder.build()
    }

    companion object {
        private const val KEY_BATTERY = "battery"
    }
}
