/*
 * Immutable ETS settings, created through a Builder that starts from default values. When build
 * runs, any value below its minimum is replaced by the default, not raised to the minimum. As a
 * data class it compares by all four fields, so distinctUntilChanged in the config manager skips
 * configs that are equal.
 */
package ets.config

internal data class EtsConfigImpl(
    override val isEnabled: Boolean,
    override val eventLifetimeDays: Int,
    override val batchTimeThresholdSeconds: Long,
    override val batchThresholdCount: Int
) : EtsConfig {

    class Builder {

        companion object {
            private const val DEFAULT_BATCH_SIZE = 50
            private const val MIN_BATCH_SIZE = 25

            private const val MIN_EVENT_LIFETIME = 1

            private const val MIN_SENDING_INTERVAL_SECONDS = 30
            private const val DEFAULT_SENDING_INTERVAL = 60L

            private const val DEFAULT_EVENT_LIFETIME_DAYS = 20
        }

        private var enabled = false
        private var eventLifetimeDays = DEFAULT_EVENT_LIFETIME_DAYS
        private var batchTimeThresholdSeconds = DEFAULT_SENDING_INTERVAL
        private var batchThresholdCount = DEFAULT_BATCH_SIZE

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun setEventLifetimeDays(eventLifetimeDays: Int) =
            apply { this.eventLifetimeDays = eventLifetimeDays }

        fun setBatchTimeThresholdSeconds(batchTimeThresholdSeconds: Long) =
            apply { this.batchTimeThresholdSeconds = batchTimeThresholdSeconds }

        fun setBatchThresholdCount(batchThresholdCount: Int) =
            apply { this.batchThresholdCount = batchThresholdCount }

        /**
         * For example, lifetime 0 becomes 20, batch count 10 becomes 50 (not 25), and interval 15
         * becomes 60. Values exactly at the minimum, such as 25 or 30, are kept. Upper bounds are
         * not checked. The corrected values are written back into the builder's own fields.
         */
        fun build(): EtsConfig {
            if (eventLifetimeDays < MIN_EVENT_LIFETIME) {
                eventLifetimeDays = DEFAULT_EVENT_LIFETIME_DAYS
            }
            if (batchThresholdCount < MIN_BATCH_SIZE) {
                batchThresholdCount = DEFAULT_BATCH_SIZE
            }
            if (batchTimeThresholdSeconds < MIN_SENDING_INTERVAL_SECONDS) {
                batchTimeThresholdSeconds = DEFAULT_SENDING_INTERVAL
            }
            return EtsConfigImpl(enabled, eventLifetimeDays, batchTimeThresholdSeconds, batchThresholdCount)
        }
    }
}
