/*
 * Receives page start, finish and error events relayed by BaseWebViewClient.
 */
package app.webview2

interface WebViewCallback {
    fun onPageStarted2()
    fun onPageFinished2()
    fun onReceivedError2()
}
