/*
 * Bundles the initial config and ad tracker for SafetyControllerImpl.
 */
package safety.factory

import safety.config.SafetyConfig
import ad.safety.tracker.AdTrackerController

internal class SafetyControllerParams(
    val initialConfig: SafetyConfig,
    val adTrackerController: AdTrackerController
)
