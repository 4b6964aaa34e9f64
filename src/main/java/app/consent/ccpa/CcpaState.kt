/*
 * CCPA choices with stable stored numbers.
 */
package app.consent.ccpa

import app.consent.data.StoredConsentState

/**
 * The CCPA choice: REJECTED means the user opted out of the sale of personal data.
 */
enum class CcpaState(val value: Int) : StoredConsentState {
    UNKNOWN(-1),
    ACCEPTED(1),
    REJECTED(2);

    val isOptOut: Boolean
        get() = this == REJECTED

    companion object {
        /**
         * Any value with no match, null included, gives UNKNOWN: 0 gives UNKNOWN, 1 gives
         * ACCEPTED.
         */
        fun fromValue(value: Int?): CcpaState = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
