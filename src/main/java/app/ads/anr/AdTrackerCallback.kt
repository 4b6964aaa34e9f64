/*
 * Callback that hands its implementer a SafetyConfig through onStateChanged.
 */
package app.ads.anr

import safety.config.SafetyConfig

interface AdTrackerCallback {
    fun onStateChanged(config: SafetyConfig)
}
