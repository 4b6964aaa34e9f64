/*
 * Initialization and readiness queries that every mediator interface inherits.
 */
package com.lorrafen.ads.mediation

import ads.manager.AdType
import io.reactivex.Completable

internal interface BaseMediator {

    fun observeInitialization(): Completable

    fun isInitialized(): Boolean

    fun isReady(adType: AdType): Boolean
}
