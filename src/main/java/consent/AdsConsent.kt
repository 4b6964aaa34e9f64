package consent

import app.logging.BaseLogger

/**
 * Logger object for consent code, constructed on BaseLogger with two fixed strings.
 */
object AdsConsent : BaseLogger("AdsConsent", "com.lorrafen.ads.consent")
