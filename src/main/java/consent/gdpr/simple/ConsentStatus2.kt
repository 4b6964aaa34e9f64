/*
 * Two-state stored consent value that can be looked up by its integer code.
 */
package consent.gdpr.simple

import app.consent.data.StoredConsentState

enum class ConsentStatus2(val value: Int) : StoredConsentState {
    UNKNOWN(-1),
    ACCEPTED(1);

    companion object {
        fun fromValue(value: Int?): ConsentStatus2 {
            // Null or unmatched codes, such as 2, fall back to UNKNOWN.
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
