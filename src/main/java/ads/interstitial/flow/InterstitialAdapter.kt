package ads.interstitial.flow

import app.ads.impression.AdController
import app.interstitial.config.InterstitialConfig
import io.reactivex.Observable

/**
 * Simple Interface to Interstitial implementation.
 */
internal interface InterstitialAdapter : InterstitialActions, AdController {

    /**
     * Observes eCPM values.
     */
    fun observeEcpm(): Observable<Double>

    /**
     * Set config into instance.
     */
    fun setConfig(config: InterstitialConfig)
}
