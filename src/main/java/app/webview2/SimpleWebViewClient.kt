/*
 * Uses the base defaults: events are relayed and no request is ever intercepted.
 */
package app.webview2

class SimpleWebViewClient(webViewCallback: WebViewCallback) : BaseWebViewClient(webViewCallback)
