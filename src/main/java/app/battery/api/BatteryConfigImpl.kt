/*
 * Wraps one battery consumption config behind BatteryConfigProvider, with equality, hashing and
 * toString all delegated to that config. The nested builder substitutes the default config when
 * none was set.
 */
package app.battery.api

import e.h.e.battery.config.BatteryConsumptionConfig as BatteryConfig

class BatteryConfigImpl(
    private val consumptionConfig: BatteryConfig
) : BatteryConfigProvider {
    override fun getConfig(): BatteryConfig = consumptionConfig

    /**
     * Equal only to another BatteryConfigImpl with an equal config. A different
     * BatteryConfigProvider implementation holding the same config is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryConfigImpl) return false

        if (getConfig() != other.getConfig()) return false

        return true
    }

    /**
     * Hashes only the config, which matches what equals compares.
     */
    override fun hashCode(): Int {
        return getConfig().hashCode()
    }

    override fun toString(): String {
        return "BatteryConfigImpl(consumptionConfig=${getConfig()})"
    }

    class BatteryConfigImplBuilder {
        /**
         * Stays null until withConfig is called; a later call replaces an earlier value.
         */
        private var config: BatteryConfig? = null

        fun withConfig(consumptionConfig: BatteryConfig): BatteryConfigImplBuilder {
            this.config = consumptionConfig
            return this
        }

        /**
         * If withConfig was never called, build falls back to BatteryConfig.getDefault(), so it never
         * returns a provider without a config.
         */
        fun build(): BatteryConfigProvider {
            val config = config ?: BatteryConfig.getDefault()
            return BatteryConfigImpl(config)
        }
    }
}
