/*
 * Four stored consent states keyed by integer code. Looking up a null or unmatched code returns
 * UNKNOWN.
 */
package consent.migration

import app.consent.data.StoredConsentState

enum class ConsentState(val value: Int) : StoredConsentState {
    UNKNOWN(-1),
    ACCEPTED(1),
    REJECTED(2),
    PARTIAL(3);

    companion object {
        fun fromValue(value: Int?): ConsentState {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
