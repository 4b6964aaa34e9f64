/*
 * Reads the consumption object inside the JSON it receives and sets the enabled flag and the
 * tracking interval on a BatteryConsumptionConfigImpl builder. A missing key, or input that is not
 * an object, leaves the builder's own value in place, and build always runs.
 */
package com.lorrafen.battery.consumption.config

import e.h.e.battery.config.BatteryConsumptionConfig
import e.h.e.battery.config.BatteryConsumptionConfigImpl
import config.values.getIntOrNull
import config.values.getLongOrNull
import config.values.getObjectOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

internal class BatteryConsumptionConfigDeserializer :
    JsonDeserializer<BatteryConsumptionConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BatteryConsumptionConfig {
        val builder =
            BatteryConsumptionConfigImpl.Builder()

        (json as? JsonObject)?.let { jsonObject ->
            jsonObject.getObjectOrNull(KEY_CONSUMPTION)?.let {
                // Only the integer 1 enables tracking; 0, 2 or any other number sets it to false.
                it.getIntOrNull(KEY_ENABLED)?.let { enabled ->
                    builder.withEnabled(enabled == 1)
                }

                // The interval is given in seconds, so 30 becomes 30000 ms; TimeUnit saturates at
                // Long.MAX_VALUE instead of overflowing.
                it.getLongOrNull(KEY_INTERVAL)?.let { interval ->
                    builder.withTrackingIntervalMillis(TimeUnit.SECONDS.toMillis(interval))
                }
            }
        }

        return builder.build()
    }

    companion object {
        private const val KEY_CONSUMPTION = "consumption"
        private const val KEY_ENABLED = "enabled"
        private const val KEY_INTERVAL = "interval"
    }
}
