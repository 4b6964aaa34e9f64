/*
 * Tags analytics events with the package name and version of the active WebView provider, looked
 * up afresh on every decorate call.
 */
package web.telemetry

import android.content.Context
import analytics.provider.ConsentInfoProvider
import analytics.event.Event
import androidx.webkit.WebViewCompat

internal class WebViewTelemetry(
    private val context: Context,
) : ConsentInfoProvider {

    override fun decorate(eventBuilder: Event.SimpleEventBuilder) {
        val webViewInfo = WebViewCompat.getCurrentWebViewPackage(context)

        // An empty string is recorded when no WebView package is reported.
        eventBuilder.putString("webview_package", webViewInfo?.packageName ?: "")
        eventBuilder.putString("webview_version", webViewInfo?.versionName ?: "")
    }
}
