/*
 * Fallback before any remote config arrives; isEnabled false makes showIfEligible and showDelayed
 * return false at their first check.
 */
package rate.config

/**
 * Default rate config.
 */
internal class DefaultRateConfig : RateConfig {
    override var isEnabled = false

    override var start = 0

    override var interval = 0

    override var limit = 0

    override var version = 0

    override val title: String = ""

    override val message: String = ""

    override val okText: String = ""

    override val cancelText: String = ""
}
