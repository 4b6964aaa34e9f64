/*
 * Storage contract for the rate prompt: counters, the rated and disabled flags, and the decision
 * whether to show the dialog.
 */
package app.rate.settings

import rate.config.RateConfig

internal interface RateSettings {
    fun setRateCount(count: Int)
    fun getRateCount(): Int

    fun setRated(rated: Boolean)
    fun isRateDisabled(): Boolean
    fun setRateDisabled(disabled: Boolean)

    fun getRateViewCount(): Int
    fun updateRateViewCount(count: Int)

    fun shouldShowRateDialog(rateConfig: RateConfig): Boolean
}
