/*
 * Gives the current ETS config synchronously, and also as streams of configs and of the enabled
 * flag.
 */
package ets.config

import io.reactivex.Observable

internal interface EtsConfigManager {

    val config: EtsConfig

    fun asConfigObservable(): Observable<EtsConfig>

    val isEnabledObservable: Observable<Boolean>
}
