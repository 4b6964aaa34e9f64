/*
 * Contract for reading and recording consent, keyed by ad network name.
 */
package app.ads.consent

interface ConsentGate {
    fun hasConsent(networkName: String): Boolean
    fun setConsent(networkName: String)
}
