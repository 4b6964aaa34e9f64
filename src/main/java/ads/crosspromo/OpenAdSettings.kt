package ads.crosspromo

import app.rewarded.config.AdStateUpdate
import app.ads.impression.AdController
import io.reactivex.Observable

/**
 * Describes a set of methods to communicate with Ad instance
 */
internal interface OpenAdSettings : AdPlaybackControl, AdController {

    /**
     * Emits the ad's eCPM values.
     */
    fun observeEcpm(): Observable<Double>

    /**
     * Apply a state update from configuration.
     */
    fun applyConfig(update: AdStateUpdate)
}
