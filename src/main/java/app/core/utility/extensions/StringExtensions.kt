package app.core.utility.extensions

import android.net.Uri

/**
 * True for an absolute URI with a scheme and a host, such as "https://host/a.png".
 */
fun String.isValidUri(): Boolean {
    val uri = Uri.parse(this)
    return !uri.scheme.isNullOrEmpty() && !uri.host.isNullOrEmpty()
}
