package app.ads.consent.log

import app.logging.BaseLogger

/**
 * Logger of the consent forwarding to the ad SDKs.
 */
internal object ConsentLog : BaseLogger("AdsConsentForwarding", "com.lorrafen.ads.consent")
