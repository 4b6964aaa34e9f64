package app.ui.text

import android.content.Context
import android.content.pm.ApplicationInfo

object ConsentUrls {

    /** Meta-data key of the app manifest that names the consent server (scheme and host). */
    const val SERVER_URL_KEY = "com.lorrafen.consent.SERVER_URL"

    fun resolveUrl(context: Context): String {
        // The server named by the app's settings (manifest meta-data) comes first.
        context.applicationInfo.metaData?.getString(SERVER_URL_KEY)?.let { return it.trimEnd('/') }
        // Debuggable builds use the test endpoint.
        return if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "https://consent-test.example" else "https://consent.example"
    }
}
