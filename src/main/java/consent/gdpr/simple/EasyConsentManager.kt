/*
 * Repository contract that fixes the consent state type to ConsentStatus2.
 */
package consent.gdpr.simple

import app.consent.data.ConsentRepository

interface EasyConsentManager : ConsentRepository<ConsentStatus2>
