package e.h.e.battery.config

/**
 * Battery consumption configuration.
 */
interface BatteryConsumptionConfig {

    /**
     * Is consumption measuring enabled.
     */
    val isEnabled: Boolean

    /**
     * Consumption tracking interval in milliseconds.
     */
    val trackingIntervalMillis: Long

    companion object {

        /**
         * Get default config
         */
        fun getDefault(): BatteryConsumptionConfig {
            // Defaults: measuring disabled, tracking every five minutes.
            return BatteryConsumptionConfigImpl.Builder().build()
        }

    }
}
