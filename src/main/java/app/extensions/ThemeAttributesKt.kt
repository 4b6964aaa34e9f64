/*
 * Resolves theme attributes, following references, and returns the caller's default when an
 * attribute is missing.
 */
package app.extensions

import android.util.TypedValue
import android.view.ContextThemeWrapper

fun ContextThemeWrapper.resolveResourceId(resId: Int, defResId: Int): Int {
    val tv = TypedValue()
    theme.resolveAttribute(resId, tv, true)
    // resourceId is 0 when the attribute holds a literal value rather than a resource.
    return if (tv.resourceId > 0) tv.resourceId else defResId
}

fun ContextThemeWrapper.resolveBoolean(attr: Int, defaultValue: Boolean = false): Boolean {
    val value = TypedValue()
    return if (theme.resolveAttribute(attr, value, true)) {
        value.data != 0
    } else {
        defaultValue
    }
}
