package app.consent

import app.consent.ccpa.CcpaRepository
import app.consent.ui.ConsentUiGroup
import consent.gdpr.simple.EasyConsentManager
import consent.migration.ConsentTracker
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Manages the consent data flow of the module.
 */
interface ConsentFlow {

    /**
     * Backs ConsentState.config-independent consumers through ConsentState.consentProvider.
     */
    val consentConfig: EasyConsentManager

    val regionInfo: ConsentTracker

    val storage: ConsentUiGroup

    val isEnabled: Boolean

    /**
     * Starts the consent flow.
     */
    fun start(): Completable

    /**
     * Observe state of all relevant consent statuses.
     */
    fun observeState(): Observable<ConsentData>

    /**
     * Observe state of applicability: if any consent regulation is applicable in current region.
     */
    fun observeApplies(): Observable<Boolean>

    /**
     * Observe event about consent state change
     */
    fun observeEvents(): Observable<ConsentRequestState>

    /**
     * Reset consent state.
     */
    fun reset()

    fun refresh()

    val consentStore: CcpaRepository
}
