/*
 * Supplies the battery consumption config that BatteryConsumptionTracker reads from each config
 * update.
 */
package app.battery.api

import e.h.e.battery.config.BatteryConsumptionConfig as BatteryConfig

interface BatteryConfigProvider {

    fun getConfig(): BatteryConfig
}
