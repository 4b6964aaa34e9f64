package consent.request.logging

import consent.ui.policy.ConsentLogger as BaseConsentLogger

/**
 * Adds consent request page events to the shared consent logging.
 */
internal interface ConsentLogger : BaseConsentLogger {

    /**
     * Log that the terms were accepted.
     *
     */
    fun logTermsAccepted()

    /**
     * Log the accept action on the ads consent page.
     *
     */
    fun logAdsAccepted()
}
