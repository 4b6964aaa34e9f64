package app.ads.config

import io.reactivex.Observable

/**
 * App ads configuration public API.
 */
internal interface AdsConfigProvider {

    /** Subscribes for config updates */
    public val configObservable: Observable<AdsConfig>

    /** Current config value */
    public val config: AdsConfig
}
