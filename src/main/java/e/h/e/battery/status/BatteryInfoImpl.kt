package e.h.e.battery.status

/**
 * One snapshot of the battery status, as read by [BatteryMonitorImpl].
 */
internal data class BatteryInfoImpl(
    override val level: Int,
    override val temperature: Float,
    override val health: Int,
    override val isCharging: Boolean
) : BatteryInfo
