/*
 * Lets callers replace the config used for trackers created later.
 */
package ad.safety.tracker

import safety.config.SafetyConfig

interface AdTrackerController {
    fun setConfig(config: SafetyConfig)
}
