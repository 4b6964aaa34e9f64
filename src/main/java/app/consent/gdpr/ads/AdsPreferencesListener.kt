/*
 * Callbacks for ads preferences actions; state is a nullable overall result, and consent marks
 * accept or reject.
 */
package app.consent.gdpr.ads

import consent.ui.policy.ConsentLogger

interface AdsPreferencesListener: ConsentLogger {
    fun onAcceptAll(state: Boolean?)
    fun onPreferenceAction(consent: Boolean, state: Boolean?)
    fun onPartnersAction(consent: Boolean, state: Boolean?)
    fun onSaveAndExit(state: Boolean?)
    fun onLearnMore()
}
