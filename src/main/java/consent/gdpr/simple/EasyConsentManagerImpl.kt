/*
 * Repository of ConsentStatus2 built on the shared base class, with enabled fixed to true.
 */
package consent.gdpr.simple

import app.consent.data.BaseConsentRepository
import app.util.Clock

class EasyConsentManagerImpl(settings : EasyConfigProvider, calendar : Clock) :
    BaseConsentRepository<ConsentStatus2>(settings, calendar), EasyConsentManager {
    override val enabled = true
}
