package common

import android.content.Context
import androidx.core.os.ConfigurationCompat

/**
 * BCP-47 tag of the app's current locale, e.g. "en-US".
 */
fun Context.getLocaleTag(): String =
    ConfigurationCompat.getLocales(resources.configuration)[0].toLanguageTag()
