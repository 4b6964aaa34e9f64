/*
 * Holds one battery reading (time, level, temperature and health code) that
 * BatteryConsumptionTracker takes at each interval boundary. Equality covers all four fields.
 */
package app.battery.consumption

class BatteryConsumptionData(
    val timestamp: Long,
    val batteryLevel: Int,
    val batteryTemperature: Float,
    val batteryHealth: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryConsumptionData) return false

        if (timestamp != other.timestamp) return false
        if (batteryLevel != other.batteryLevel) return false
        if (batteryTemperature != other.batteryTemperature) return false
        if (batteryHealth != other.batteryHealth) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, using the usual 31 multiplier.
        var result = timestamp.hashCode()
        result = 31 * result + batteryLevel
        result = 31 * result + batteryTemperature.hashCode()
        result = 31 * result + batteryHealth
        return result
    }

    override fun toString(): String {
        return "BatteryConsumptionData(timestamp=$timestamp, batteryLevel=$batteryLevel, batteryTemperature=$batteryTemperature, batteryHealth=$batteryHealth)"
    }
}
