/*
 * Consent UI variants with stored numeric codes.
 */
package app.consent.ui

/**
 * The consent screens' look a user is distributed to: NATIVE (two crossfading panes) or EASY_KIT
 * (a card). The code is stored.
 */
enum class ConsentUiGroup(val code: Int) {
    /**
     * Codes are stored, so keep the existing numbers when adding a group.
     */
    NATIVE(1),
    EASY_KIT(2);

    companion object {
        /** Unknown or missing codes give NATIVE. */
        fun fromCode(code: Int?): ConsentUiGroup = values().firstOrNull { it.code == code } ?: NATIVE
    }
}
