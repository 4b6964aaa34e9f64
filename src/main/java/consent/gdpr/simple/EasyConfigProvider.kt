/*
 * Settings contract that fixes the consent state type to ConsentStatus2.
 */
package consent.gdpr.simple

import app.consent.data.ConsentSettings

interface EasyConfigProvider : ConsentSettings<ConsentStatus2>
