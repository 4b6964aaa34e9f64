/*
 * Turns each completed interval into one "ad_battery_consumption" analytics event and sends it
 * through Analytics2. The event carries connection details added by ConnectionTelemetry and two
 * durations formatted at TimeStep.STEP_1S. It also has the start and end battery level and
 * temperature, the end health as a label, and a 0/1 charger flag.
 */
package app.battery.consumption

import android.os.BatteryManager
import analytics.events.Analytics2
import analytics.event.Event
import analytics.timestep.TimeStep
import analytics.timestep.formatSteps
import web.telemetry.ConnectionTelemetry

internal class BatteryConsumptionReporter(
    private val analytics: Analytics2,
    private val connectionInfoProvider: ConnectionTelemetry
) : BatteryConsumptionListener {

    override fun onConsumption(data: BatteryConsumptionIntervalData) {
        Event.SimpleEventBuilder("ad_battery_consumption").apply {
            connectionInfoProvider.decorate(this)

            putString(
                "time_1s",
                data.trackingIntervalMillis.formatSteps(TimeStep.STEP_1S)
            )
            // Measured from the stored foreground start to the end reading, not from the interval
            // start. For example, a foreground start at 10000 ms and an end reading at 70000 ms
            // give 60000 ms before formatting.
            putString(
                "foreground_length_1s",
                (data.endData.timestamp - data.foregroundStartTimestamp).formatSteps(TimeStep.STEP_1S)
            )

            putInt("battery_level_start", data.startData.batteryLevel)
            putInt("battery_level_end", data.endData.batteryLevel)

            putFloat("battery_temperature_start", data.startData.batteryTemperature)
            putFloat("battery_temperature_end", data.endData.batteryTemperature)
            // Only the end reading's health is sent.
            putString("battery_health", healthLabel(data.endData.batteryHealth))

            putInt("charger", if (data.wasCharged) 1 else 0)

        }.build().send(analytics)
    }

    /**
     * Labels the five listed BatteryManager health codes. Any other code, such as
     * BATTERY_HEALTH_UNKNOWN or BATTERY_HEALTH_UNSPECIFIED_FAILURE, becomes "unknown".
     */
    private fun healthLabel(health: Int) = when (health) {
        BatteryManager.BATTERY_HEALTH_COLD -> "cold"
        BatteryManager.BATTERY_HEALTH_GOOD -> "good"
        BatteryManager.BATTERY_HEALTH_OVERHEAT -> "overheat"
        BatteryManager.BATTERY_HEALTH_DEAD -> "dead"
        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "over_voltage"
        else -> "unknown"
    }
}
