/*
 * Describes ETS settings. getDefault gives a disabled config with the builder's default values: 20
 * days, 60 seconds and 50 events.
 */
package ets.config

internal interface EtsConfig {

    val isEnabled: Boolean

    val eventLifetimeDays: Int

    val batchTimeThresholdSeconds: Long

    val batchThresholdCount: Int

    companion object {

        fun getDefault(): EtsConfig = EtsConfigImpl.Builder()
            .setEnabled(false)
            .build()
    }
}
