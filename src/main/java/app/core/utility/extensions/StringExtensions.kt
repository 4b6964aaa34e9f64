/*
 * String helpers for checking a URI's form and reading JSON text fields.
 */
package app.core.utility.extensions

import android.net.Uri

/**
 * True for an absolute URI with a scheme and a host, such as "https://host/a.png".
 */
fun String.isValidUri(): Boolean {
    val uri = Uri.parse(this)
    // A relative path like "img/a.png" has neither part, so it gives false.
    return !uri.scheme.isNullOrEmpty() && !uri.host.isNullOrEmpty()
}

/**
 * The string under [key], or "" when it is missing or null.
 */
fun org.json.JSONObject.getJsonString(key: String): String =
    if (isNull(key)) "" else optString(key)
