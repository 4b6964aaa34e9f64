package app.battery.consumption

import android.os.BatteryManager
import app.analytics.Analytics2
import analytics.event.Event
import app.analytics.time.TimeFormatter
import app.analytics.time.TimeStep
import web.telemetry.ConnectionTelemetry

/**
 * Sends one "ad_battery_consumption" analytics event for each finished interval.
 */
class BatteryConsumptionReporter(
    private val analytics: Analytics2,
    private val connectionInfoProvider: ConnectionTelemetry
) : BatteryConsumptionListener {

    override fun onConsumption(data: BatteryConsumptionIntervalData) {
        Event.Simple(eventName = "ad_battery_consumption") {
            connectionInfoProvider.addConnectionInfo(eventBuilder = this)

            putString(
                "time_1s",
                TimeFormatter.formatTimestamp(data.trackingIntervalMillis, TimeStep.STEP_1S)
            )
            // Measures from the last foreground entry to the end sample, so it can be longer than
            // one tracking interval.
            putString(
                "foreground_length_1s",
                TimeFormatter.formatDuration(data.foregroundStartTimestamp, data.endData.timestamp, TimeStep.STEP_1S)
            )

            putInt("battery_level_start", data.startData.batteryLevel)
            putInt("battery_level_end", data.endData.batteryLevel)

            putFloat("battery_temperature_start", data.startData.batteryTemperature)
            putFloat("battery_temperature_end", data.endData.batteryTemperature)
            // Health is taken only from the end sample; the start sample's health is not reported.
            putString("battery_health", healthLabel(data.endData.batteryHealth))

            putInt("charger", if (data.wasCharged) 1 else 0)

        }.send(analytics)
    }

    /**
     * Any health code not listed here, including unspecified or failure codes, is sent as
     * "unknown".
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
