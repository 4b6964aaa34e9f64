package com.lorrafen.ads.safety

import androidx.annotation.Keep
import safety.SafetyController
import safety.config.SafetyConfig
import safety.factory.SafetyControllerParams
import ad.safety.tracker.AdTrackerController

internal class SafetyControllerImpl(
    di: SafetyControllerParams,
) : SafetyController {

    @Keep
    private val adTrackerController: AdTrackerController = di.adTrackerController
    private var state: SafetyConfig = di.initialConfig

    override fun onStateChanged(value: SafetyConfig) {
        // Equal configs are ignored. State is stored only after setConfig returns, so a call that
        // throws is retried next time.
        if (state == value) {
            return
        }
        adTrackerController.setConfig(value)
        state = value
    }
}
