/*
 * Receives each completed consumption interval; BatteryConsumptionReporter implements it to send
 * an analytics event.
 */
package app.battery.consumption

interface BatteryConsumptionListener {

    fun onConsumption(data: BatteryConsumptionIntervalData)
}
