package consent.ui.text

/**
 * Logical combination of values
 *
 * Returns true when all the items are true, false when all items are false
 * and null when there are both true and false items in the list.
 */
internal fun Collection<Boolean>.combineBooleans(): Boolean? {
    return when {
        // Without this check an empty collection would give true, because all() holds when there
        // are no items.
        isEmpty() -> false
        all { it } -> true
        none { it } -> false
        else -> null
    }
}
