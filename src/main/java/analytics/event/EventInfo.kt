/*
 * Delivery options for an event: target services, adjust token and flags.
 */
package analytics.event

import app.extensions.isNotNullOrEmpty

interface EventInfo {

    val immediate: Boolean

    val adjustToken: String?

    val services: Set<String>

    val gdprEvent: Boolean

    val aggregate: Boolean

    val adEvent: Boolean

    /**
     * False when the token is null or empty.
     */
    fun hasAdjustToken() = adjustToken.isNotNullOrEmpty
}
