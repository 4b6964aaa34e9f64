package app.ui.text

import android.content.Context
import app.extensions.AppUtils

object ConsentUrls {

    fun resolveUrl(context: Context): String {
        // Debuggable builds use the test endpoint.
        return if (AppUtils.isDebuggable(context)) "https://consent-test.example" else "https://consent.example"
    }
}
