package app.consent

import consent.events.CompositeConsentProvider
import io.reactivex.Observable

/**
 * Public API to interact with Consent module
 */
interface ConsentApi {

    /**
     * Return Observable, notifying about consent state changes
     */
    fun observeConsent(): Observable<ConsentData>

    /**
     * Return Observable, notifying about applicability changes
     */
    fun observeApplies(): Observable<Boolean>

    /**
     * Provider for composite consent/applies request
     */
    val consentRepository: CompositeConsentProvider
}
