package e.h.e.battery.status

import androidx.annotation.IntRange

/**
 * Information about battery status.
 */
interface BatteryInfo {
    /**
     * Battery level in percents.
     */
    @get:IntRange(from = 0, to = 100) val level: Int
    /**
     * Is battery charging.
     */
    val isCharging: Boolean
    /**
     * Battery temperature in Celsius.
     */
    val temperature: Float
    /**
     * Battery health value.
     */
    val health: Int
}
