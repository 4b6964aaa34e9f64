/*
 * Implements ResourceProvider by resolving string resource ids through the given Context's
 * resources.
 */
package app.ui.text

import android.content.Context
import androidx.annotation.StringRes

class DefaultLocaleProvider(private val context: Context) : ResourceProvider {

    override fun getString(@StringRes res: Int): String {
        return context.resources.getString(res)
    }
}
