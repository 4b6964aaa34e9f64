package app.battery.api

import app.battery.consumption.config.BatteryConfig

/**
 * Supplies the battery consumption config that is observed through the config API.
 */
interface BatteryConfigProvider {

    fun getConfig(): BatteryConfig
}
