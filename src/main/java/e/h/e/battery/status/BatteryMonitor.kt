package e.h.e.battery.status

import io.reactivex.Observable

/**
 * Battery status monitor.
 */
interface BatteryMonitor {
    /**
     * Method to get snapshot of current battery status.
     */
    val batteryInfo: BatteryInfo

    /**
     * Observable stream of charging status.
     */
    fun observeCharging(): Observable<Boolean>
}
