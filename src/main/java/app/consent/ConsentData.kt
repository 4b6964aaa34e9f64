/*
 * Read-only consent snapshot: GDPR/CCPA applicability and strings, region, and per-network consent
 * check.
 */
package app.consent

import region.applies.Region

interface ConsentData {

    val tcfString: String?

    val ccpaString: String?

    val isGdprApplies: Boolean

    fun hasConsent(networkName: String): Boolean

    val isCcpaApplies: Boolean

    val region: Region
}
