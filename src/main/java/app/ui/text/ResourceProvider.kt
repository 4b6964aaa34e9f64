/*
 * Functional interface turning a string resource id into its text.
 */
package app.ui.text

import androidx.annotation.StringRes

fun interface ResourceProvider {

    fun getString(@StringRes res: Int): String
}
