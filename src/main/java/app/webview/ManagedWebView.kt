package app.webview

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.util.HashSet

class ManagedWebView(
        context: Context,
        val userAgent: String?) : WebView(context) {
    /**
     * Set once this view has been destroyed
     */
    private var destroyed = false
    /**
     * URL that was current when [stopLoading] was last called
     */
    var cancelledUrl: String? = null
        private set
    /**
     * Names of the javascript interfaces added to this view, removed again on destroy
     */
    private val jsInterfaces = HashSet<String>()
    var visibilityChangedListener: ((Boolean) -> Unit)? = null

    private var visible = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.displayZoomControls = false
        settings.builtInZoomControls = true
        settings.setSupportMultipleWindows(true)
        settings.setAppCacheEnabled(true)
        settings.setAppCachePath(context.cacheDir.absolutePath)

        if (userAgent?.isNotBlank() == true) {
            settings.userAgentString = userAgent
        }

        val api = Build.VERSION.SDK_INT
        settings.mediaPlaybackRequiresUserGesture = false
        if (api >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        } else {
            CookieManager.getInstance().setAcceptCookie(true)
        }
        // Seeds the cached state so the first onVisibilityChanged reports only an actual change.
        visible = visibility == View.VISIBLE
    }

    /**
     * Runs this block unless the view has been destroyed, in which case [message] is logged instead.
     */
    private inline fun <T> (() -> T).runIfNotDestroyedWithLog(message: String) {
        if (destroyed) {
            HyprMXLog.e(message)
        } else {
            this()
        }
    }

    /**
     * Removes every tracked interface from the underlying WebView, bypassing the override so the
     * destroyed check and set bookkeeping do not apply, then empties the set in one step.
     */
    private fun clearJavascriptInterfaces() {
        val iter = jsInterfaces.iterator()
        while (iter.hasNext()) {
            super.removeJavascriptInterface(iter.next())
        }
        jsInterfaces.clear()
    }

    /**
     * Calls [WebView.addJavascriptInterface] on the current [ManagedWebView], keeping track
     * of the name of the interface so it can be removed on destroy
     *
     * @param jsInterface dependency to be injected into javascript
     * @param jsInterfaceName name to represent in javascript
     */
    override fun addJavascriptInterface(jsInterface: Any, jsInterfaceName: String) {
        {
            // A name already in the set is not added again, so the first object registered under a
            // name stays bound until that name is removed.
            if (jsInterfaces.add(jsInterfaceName)) {
                super.addJavascriptInterface(jsInterface, jsInterfaceName)
            }
        }.runIfNotDestroyedWithLog("addJavascriptInterface called when webview destroyed")
    }

    /**
     * Tears down this view and destroys the underlying WebView afterwards on the view's queue.
     */
    override fun destroy() {
        {
            // stop the webview from rendering anything
            this.loadUrl("about:blank")
            // stop the webview from emitting any javascript timers via pause()
            this.onPause()

            this.removeAllViews()
            this.clearJavascriptInterfaces()
            // Set only after the blank load and the interface removal, because both go through
            // overrides that refuse to run once destroyed is true.
            this.destroyed = true
            visibilityChangedListener = null
            this.webChromeClient = null
            this.webViewClient = null

            // The real destroy is posted so it runs after work already queued on this view, such
            // as the blank page load; a second call is only logged.
            this.post { super.destroy() }
        }.runIfNotDestroyedWithLog("Multiple calls to on HyprMXWebView.destroy().  Ignoring.")
    }

    /**
     * Calls [WebView.loadUrl] on the current [ManagedWebView], discarding the callback
     * if the webView has been destroyed.
     *
     * @param url to be loaded
     */
    override fun loadUrl(url: String) {
        {
            super.loadUrl(url)
        }.runIfNotDestroyedWithLog("Load URL called when webview destroyed")
    }

    /**
     * Calls [WebView.removeJavascriptInterface] on the current [ManagedWebView]
     * discarding the callback if the webView has been destroyed.
     *
     * @param jsInterfaceName name of an interface to be removed
     */
    override fun removeJavascriptInterface(jsInterfaceName: String) {
        {
            // Names never added through this class are ignored rather than passed to the WebView.
            if (jsInterfaces.remove(jsInterfaceName)) {
                super.removeJavascriptInterface(jsInterfaceName)
            }
        }.runIfNotDestroyedWithLog("removeJavascriptInterface called when webview destroyed")
    }

    override fun clearHistory() {
        // Clearing history also forgets the URL recorded by stopLoading.
        cancelledUrl = null
        super.clearHistory()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        val newVisibility = visibility == View.VISIBLE
        // The listener fires only on a real change, so repeated identical visibility events are
        // not reported twice.
        if (newVisibility != this.visible) {
            this.visible = newVisibility
            visibilityChangedListener?.invoke(newVisibility)
        }
    }

    override fun stopLoading() {
        HyprMXLog.d("stopLoading called for $url")
        // Recorded before the load is stopped, while url still names the page being cancelled.
        cancelledUrl = url
        super.stopLoading()
    }
}
