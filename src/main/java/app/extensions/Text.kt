/*
 * Null-safe emptiness check for text, where null counts as empty and gives false.
 */
package app.extensions

inline val CharSequence?.isNotNullOrEmpty: Boolean
    get() = this?.isNotEmpty() ?: false
