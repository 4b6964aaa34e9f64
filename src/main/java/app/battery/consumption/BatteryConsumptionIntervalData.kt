/*
 * Describes one tracked interval: when the foreground session began, the configured interval
 * length, battery readings at both ends, and whether charging was seen. The nested builder is
 * filled in stages: startInterval at the start, markCharged on each charging update, and
 * setEndData at the end. build yields null until both readings are present.
 * BatteryConsumptionTracker drives this order and passes the built value to a
 * BatteryConsumptionListener.
 */
package app.battery.consumption

class BatteryConsumptionIntervalData(

    val foregroundStartTimestamp: Long,
    val trackingIntervalMillis: Long,

    val startData: BatteryConsumptionData,
    val endData: BatteryConsumptionData,

    val wasCharged: Boolean,

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryConsumptionIntervalData) return false

        if (foregroundStartTimestamp != other.foregroundStartTimestamp) return false
        if (trackingIntervalMillis != other.trackingIntervalMillis) return false
        if (startData != other.startData) return false
        if (endData != other.endData) return false
        if (wasCharged != other.wasCharged) return false

        return true
    }

    override fun hashCode(): Int {
        var result = foregroundStartTimestamp.hashCode()
        result = 31 * result + trackingIntervalMillis.hashCode()
        result = 31 * result + startData.hashCode()
        result = 31 * result + endData.hashCode()
        // Encodes the flag as 1 or 0 so it feeds the hash like the other fields.
        result = 31 * result + (if (wasCharged) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "BatteryConsumptionIntervalData(foregroundStartTimestamp=$foregroundStartTimestamp, trackingIntervalMillis=$trackingIntervalMillis, startData=$startData, endData=$endData, wasCharged=$wasCharged)"
    }

    class BatteryConsumptionIntervalDataBuilder {

        /**
         * These defaults remain if startInterval is never called; build then returns null anyway,
         * because startData is missing.
         */
        private var foregroundStartTimestamp: Long = 0L
        private var trackingIntervalMillis: Long = 0L

        private var startData: BatteryConsumptionData? = null
        private var endData: BatteryConsumptionData? = null

        private var wasCharged: Boolean = false

        fun startInterval(
            foregroundStartTimestamp: Long,
            trackingIntervalMillis: Long,
            startData: BatteryConsumptionData,
            wasCharged: Boolean
        ): BatteryConsumptionIntervalDataBuilder {
            this.foregroundStartTimestamp = foregroundStartTimestamp
            this.trackingIntervalMillis = trackingIntervalMillis
            this.startData = startData
            this.wasCharged = wasCharged
            return this
        }

        /**
         * Latches the flag. A false flag becomes true on the first true update, and once true, a
         * later false does not clear it. For example, updates true then false leave wasCharged
         * true.
         */
        fun markCharged(isCharged: Boolean) {
            if (!wasCharged) {
                wasCharged = isCharged
            }
        }

        /**
         * Not checked against startInterval; calling only this still leaves build returning null.
         */
        fun setEndData(
            endData: BatteryConsumptionData
        ): BatteryConsumptionIntervalDataBuilder {
            this.endData = endData
            return this
        }

        /**
         * Each elvis return inside the argument list exits build with null before the constructor
         * runs, when that reading is missing.
         */
        fun build(): BatteryConsumptionIntervalData? {
            return BatteryConsumptionIntervalData(
                foregroundStartTimestamp = foregroundStartTimestamp,
                trackingIntervalMillis = trackingIntervalMillis,
                startData = this.startData ?: return null,
                endData = this.endData ?: return null,
                wasCharged = wasCharged
            )
        }
    }
}
