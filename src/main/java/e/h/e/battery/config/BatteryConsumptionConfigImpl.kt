/*
 * Builds battery consumption settings. Measuring is disabled by default and the interval defaults
 * to five minutes. build rejects intervals under 30 seconds.
 */
package e.h.e.battery.config

import androidx.annotation.IntRange
import java.util.concurrent.TimeUnit

internal data class BatteryConsumptionConfigImpl(
    override val isEnabled: Boolean,
    override val trackingIntervalMillis: Long
) : BatteryConsumptionConfig {

    class Builder {

        var enabled: Boolean = false
        var trackingIntervalMillis: Long = TimeUnit.MINUTES.toMillis(5)

        internal fun withEnabled(enabled: Boolean) = apply {
            this.enabled = enabled
        }

        internal fun withTrackingIntervalMillis(@IntRange(from = 30L) intervalMillis: Long) = apply {
            this.trackingIntervalMillis = intervalMillis
        }

        internal fun build(): BatteryConsumptionConfig {
            // Example: withTrackingIntervalMillis(10_000) is below 30_000, so build resets the
            // interval to 300_000. This also rewrites the builder's own field.
            if (trackingIntervalMillis < 30_000) {
                trackingIntervalMillis = TimeUnit.MINUTES.toMillis(5)
            }
            return BatteryConsumptionConfigImpl(
                enabled,
                trackingIntervalMillis
            )
        }
    }
}
